/*
 * Writes the last location tip type shown to private shared preferences under a fixed key, using
 * the application context so callers need none.
 */
package com.zenlavex.homemate.common.cache;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * 记录显示过的定位提示类型（1 定位服务提示，2 定位提示）
 */
public class LocationTipCache {
    private static final String PREFS_NAME = "location_tip";
    private static final String KEY_TIP_TYPE = "tip_type";

    public static void saveTipType(int tipType) {
        // apply writes asynchronously, and each save replaces the earlier value.
        ViHomeApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_TIP_TYPE, tipType).apply();
    }
}
