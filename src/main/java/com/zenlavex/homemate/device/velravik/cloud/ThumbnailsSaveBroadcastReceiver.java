/*
 * Receives the result of a cloud thumbnail download as a broadcast. It reads the result code, id
 * and description from the intent extras. On code 0 it passes the id to the callback; on any other
 * code it only logs the description.
 */
package com.zenlavex.homemate.device.velravik.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.device.velravik.secondstage.ThumbnailSaveCallback;

/**
 * 云服务获取图片的广播接收
 */

public class ThumbnailsSaveBroadcastReceiver extends BroadcastReceiver {
    private ThumbnailSaveCallback callback;

    public ThumbnailsSaveBroadcastReceiver(ThumbnailSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing result code defaults to -1, so a broadcast without it is handled as a failure.
        int resultCode = intent.getIntExtra("EXTRA_RESULT_CODE", -1);
        String uid = intent.getStringExtra("EXTRA_RESULT_ID");
        String desc = intent.getStringExtra("EXTRA_RESULT_DATA");
        if (resultCode == 0) {
            AppLogger.commonLog().info((Object) ("下载大拿告警视频预览图成功 PushMsg id=" + uid));
            // The receiver may be built with a null callback; success is then only logged.
            if (callback != null) {
                callback.onThumbnailSaved(uid);
            }
        } else {
            AppLogger.velravikLog().warn("加载告警录像缩列图失败 errInfo = " + desc);
        }
    }
}
