/*
 * Fetches the latest music status for several uids in one GET to music/statusList, optionally with
 * the user's id and token. On any non-null reply, the status list is saved through
 * MusicStatusHelper. It is then wrapped in a MusicServiceStatus and broadcast through
 * MusicStatusManager.notifyStatus before the caller's callback is told the outcome. Listeners are
 * therefore notified even when no callback is registered. setHttpCallBack and request() both
 * return this, allowing a chain such as new
 * MusicServiceStatusQueryRequest(uids).setHttpCallBack(cb).request().
 */
package com.zenlavex.homemate.model.music;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.common.http.annotations.RestMethodUrl;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.helper.MusicStatusHelper;
import com.zenlavex.homemate.model.base.HMHttpRequest;
import com.zenlavex.homemate.model.music.bo.MusicServiceStatus;
import com.zenlavex.homemate.model.music.bo.MusicStatus;

import java.util.List;

/**
 * 查询音乐服务状态信息接口
 */
@HttpMethod("GET")
@RestMethodExtUrlParam("music/statusList")
@RestMethodUrl("https://api.example/")
public class MusicServiceStatusQueryRequest extends HMHttpRequest<List<MusicStatus>> {

    private HttpCallBack<List<MusicStatus>> httpCallBack;
    @OptionalParam("uids")
    private String uids;
    @OptionalParam("userId")
    private String userId;
    @OptionalParam("token")
    private String token;

    /**
     * 按照sng uid批量查询最新信息接口
     *
     * @param uids sng的唯一标识数组, 以逗号隔开
     */
    public MusicServiceStatusQueryRequest(String uids) {
        // This form leaves userId and token null.
        this.uids = uids;
    }

    public MusicServiceStatusQueryRequest(String uids, String userId, String token) {
        this.uids = uids;
        this.userId = userId;
        this.token = token;
    }

    public MusicServiceStatusQueryRequest request() {
        request(new HttpCallBack<List<MusicStatus>>() {
            @Override
            public void onSuccess(HttpResult<List<MusicStatus>> result) {
                int errorCode = 1;
                String errorMessage = "";
                if (null != result) {
                    // The error code and message are read from this wrapper after the list is set
                    // into it, not from the HTTP result itself.
                    MusicServiceStatus musicServiceStatus = new MusicServiceStatus();
                    musicServiceStatus.setData(result.getData());
                    // Saving and notifying happen before the callback check, so they run whether
                    // or not a callback is set.
                    MusicStatusHelper.saveMusicStatuses(result.getData());
                    errorCode = musicServiceStatus.getErrorCode();
                    errorMessage = musicServiceStatus.getErrorMessage();
                    MusicStatusManager.notifyStatus(musicServiceStatus);
                }
                if (null != httpCallBack) {
                    // Wrapper code 0 is success; any other code reaches the caller as failure code
                    // 1 with the wrapper's message.
                    if (0 == errorCode) {
                        httpCallBack.onSuccess(result);
                    } else {
                        httpCallBack.onFail(1, errorMessage);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (null != httpCallBack) {
                    httpCallBack.onFail(errorCode, errorMessage);
                }
            }

        });
        return this;
    }

    /**
     * Delegates straight to the base implementation; the no-argument request() passes its wrapping
     * callback through here.
     */
    @Override
    public void request(HttpCallBack<List<MusicStatus>> callBack) {
        super.request(callBack);
    }

    @Override
    protected void onCallbackResponse(HttpResult<List<MusicStatus>> result) {
        super.onCallbackResponse(result);
        AppLogger.httpLogger().info("the token response is:" + result);
    }

    public HttpCallBack getHttpCallBack() {
        return httpCallBack;
    }

    /**
     * 音乐服务监听
     * @param httpCallBack 回调
     * @return 当前请求
     */
    public MusicServiceStatusQueryRequest setHttpCallBack(HttpCallBack httpCallBack) {
        // Returns this so the callback can be set and request() called in one chain.
        this.httpCallBack = httpCallBack;
        return this;
    }
}
