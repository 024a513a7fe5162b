/*
 * Answers once, through MusicActionCallback, whether a device's music service is enabled. An
 * enabled cached status answers synchronously before returning; otherwise a status query is sent
 * and the callback fires from its success or failure handler.
 */
package com.zenlavex.homemate.user.mixpadmanager.music;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.model.music.MusicServiceStatusQueryRequest;
import com.zenlavex.homemate.model.music.MusicStatusManager;
import com.zenlavex.homemate.model.music.bo.MusicStatus;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.List;

/**
 * 音乐操作前检查主机的音乐服务是否开通：有已开通的缓存状态时直接返回，否则向服务器查询
 */
public class MusicActionHelper {

    public static void checkActivated(Device device, final MusicActionCallback callback) {
        // device must not be null. Its uid is the key for both the cache lookup and the server
        // query.
        MusicStatus cached = MusicStatusManager.getMusicStatus(device.getUid());
        // Only an enabled cached status short-cuts. A cached not-enabled or missing status still
        // queries the server, so a newly opened service is detected.
        if (MusicStatusManager.isServiceEnabled(cached)) {
            callback.onResult(true);
            return;
        }
        MusicServiceStatusQueryRequest request = new MusicServiceStatusQueryRequest(device.getUid());
        request.setHttpCallBack(new HttpCallBack<List<MusicStatus>>() {
            @Override
            public void onSuccess(HttpResult<List<MusicStatus>> httpResult) {
                List<MusicStatus> statuses = httpResult != null ? httpResult.getData() : null;
                // Only the first returned status is checked; a null result or empty list yields
                // false.
                callback.onResult(CollectionUtils.isNotEmpty(statuses) && MusicStatusManager.isServiceEnabled(statuses.get(0)));
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // A failed query is reported the same way as a disabled service.
                callback.onResult(false);
            }
        });
        request.request();
    }
}
