/*
 * Starts the background service for any broadcast that carries a non-empty action, logging the
 * action and the current network type first. A null context or intent is only logged.
 */
package com.zenlavex.homemate.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.core.keeplive.KeepLiveHepler;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

/**
 * Receiver of system broadcast and self define broadcast.
 */
public class MoonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (context != null && intent != null) {
            String action = intent.getAction();
            MyLogger.debugLog().d("action:" + action + ",netType:" + NetUtil.judgeNet(context));
            // An intent with an empty or null action is ignored without starting anything.
            if (!TextUtils.isEmpty(action)) {
                KeepLiveHepler.startVicenterService(context, MoonReceiver.class.getSimpleName());//启动后面的服务
            }
        } else {
            MyLogger.debugLog().e("context:" + context + ",intent:" + intent);
        }
    }
}
