/*
 * Watches for screen-off and system-dialog-close broadcasts. On either, it clears the stored
 * gesture time, and if the app is in front it saves when backgrounding started.
 */
package com.zenlavex.homemate.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.sharedPreferences.SmartLockCache;
import com.zenlavex.homemate.sharedPreferences.TimeCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 监听手机是否锁屏
 */
public class PhoneScreenReceiver extends BroadcastReceiver {
    private static final String TAG = PhoneScreenReceiver.class.getSimpleName();
    private Context mAppContext;

    public PhoneScreenReceiver() {
        // Application context taken once at construction for the foreground check and the time
        // cache.
        mAppContext = ViHomeApplication.getAppContext();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        MyLogger.commLog().d("onReceive()-action:" + action);
        if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // Cleared on every screen-off, even when the app is in the background.
            SmartLockCache.setGestureTime(0L);//重置手势时间
            // The background start time is stored only if the app was in front when the screen
            // went off.
            if (AppTool.isAppOnForeground(mAppContext)) {
                MyLogger.commLog().w("onReceive()-Screen off.User lock the phone.");
                TimeCache.saveStartBackgroundTime(mAppContext);
            }
        }
    }
}
