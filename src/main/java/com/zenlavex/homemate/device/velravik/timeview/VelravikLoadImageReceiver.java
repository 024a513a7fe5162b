/*
 * Listens for thumbnail-download results and, on a result code of 0, passes the message id to the
 * callback given at construction; any other code is only logged together with the extra result
 * data.
 */
package com.zenlavex.homemate.device.velravik.timeview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.device.velravik.secondstage.OnVelravikImageLoadCallBack;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 告警录像预览图下载完成的广播（com.velravik.video.ACTION_UPDATE_RECORD_THUMB）：成功时把消息id交给回调，
 * 页面据此刷新那条消息的图片
 */
public class VelravikLoadImageReceiver extends BroadcastReceiver {

    private final OnVelravikImageLoadCallBack mCallBack;

    public VelravikLoadImageReceiver(OnVelravikImageLoadCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing result code reads as -1 and is logged as a failure; msgId may be null and is
        // passed on as it is.
        int resultCode = intent.getIntExtra("EXTRA_RESULT_CODE", -1);
        String msgId = intent.getStringExtra("EXTRA_RESULT_ID");
        if (resultCode == 0) {
            if (mCallBack != null) {
                mCallBack.loadImageCallBack(msgId);
            }
        } else {
            MyLogger.wlog().w("加载告警录像预览图失败 msgId=" + msgId + " " + intent.getStringExtra("EXTRA_RESULT_DATA"));
        }
    }
}
