/*
 * Maps each app widget id to a device id in its own preferences file, under the key "widget_" plus
 * the widget id, e.g. "widget_7" for widget 7.
 */
package com.zenlavex.homemate.store;

import android.content.Context;

/**
 * 单设备桌面小部件显示的设备（按小部件id保存）
 */
public class WidgetDeviceStore {
    private static final String PREFS_NAME = "widget_device";
    private static final String KEY_PREFIX = "widget_";

    public static void saveDeviceId(Context context, String deviceId, int appWidgetId) {
        // apply() updates the in-memory values at once, so a following getDeviceId in the same
        // process already sees the new id.
        context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_PREFIX + appWidgetId, deviceId).apply();
    }

    /**
     * @return 设备id，没有设置过时为null
     */
    public static String getDeviceId(Context context, int appWidgetId) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_PREFIX + appWidgetId, null);
    }
}
