/*
 * Opens the system location source settings from the application context, and logs rather than
 * throws when no screen can be started.
 */
package com.zenlavex.homemate.util;

import android.content.Intent;
import android.provider.Settings;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * 打开系统的定位设置页面
 */
public class LocationSettingsHelper {

    public static void openSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is needed because the application context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ViHomeApplication.getAppContext().startActivity(intent);
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        }
    }
}
