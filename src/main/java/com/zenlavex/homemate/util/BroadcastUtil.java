/*
 * Sends, registers and unregisters in-app broadcasts through the LocalBroadcastManager of the
 * application context. A receiver registered from any screen therefore uses the same instance that
 * sends from elsewhere reach. A null argument makes each method return without doing anything.
 */
package com.zenlavex.homemate.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播：通过LocalBroadcastManager发送和接收，不出应用进程。
 */
public class BroadcastUtil {

    public static void sendBroadcast(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 注册接收action的应用内广播
     */
    public static void recBroadcast(Context context, BroadcastReceiver receiver, String... actions) {
        if (context == null || receiver == null || actions == null) {
            return;
        }
        // All actions go into one filter, so a single receiver is called for any of them.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver, filter);
    }

    /**
     * 取消注册。接收器可能注册在应用内，也可能直接注册在系统上(如网络变化)，两处都取消；
     * 没有注册过的地方忽略。
     */
    public static void unregisterBroadcast(BroadcastReceiver receiver, Context context) {
        if (context == null || receiver == null) {
            return;
        }
        // LocalBroadcastManager ignores a receiver it never registered, but the system call below
        // throws IllegalArgumentException for one never registered there, hence the catch.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(receiver);
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 没有在系统上注册过
        }
    }
}
