/*
 * Stores the app name shown in notifications under one fixed key through BaseCache; each save
 * replaces the previous value.
 */
package com.zenlavex.homemate.prefs;

import com.zenlavex.homemate.sharedPreferences.BaseCache;

/**
 * 通知栏显示的应用名称，语言切换后更新
 */
public class NotifyUtil extends BaseCache {

    private static final String KEY_APP_NAME = "notify_app_name";

    public static void saveAppName(String appName) {
        putString(KEY_APP_NAME, appName);
    }
}
