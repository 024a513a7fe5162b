/*
 * Stores the given app name in its own preferences file through ViHomeApplication's application
 * context, so callers need no Context; a null name removes the entry.
 */
package com.zenlavex.homemate.support;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * 通知栏使用的应用名（随语言变化更新）
 */
public class NotifyUtil {
    private static final String PREFS_NAME = "notify_prefs";
    private static final String KEY_APP_NAME = "app_name";

    public static void saveAppName(String appName) {
        ViHomeApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_APP_NAME, appName).apply();
    }
}
