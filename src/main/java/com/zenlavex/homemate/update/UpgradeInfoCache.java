/*
 * Keeps the latest upgrade info as a Gson JSON string in its own preferences file. Saving null
 * removes the entry just as clear does, because putString with a null value removes the key.
 */
package com.zenlavex.homemate.update;

import android.content.Context;

import com.google.gson.Gson;
import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * 缓存服务器返回的app升级信息
 */
public class UpgradeInfoCache {
    private static final String PREFS_NAME = "upgrade_info";
    private static final String KEY_INFO = "info";

    public static void save(UpdateInfo info) {
        ViHomeApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_INFO, info == null ? null : new Gson().toJson(info)).apply();
    }

    public static void clear() {
        ViHomeApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .remove(KEY_INFO).apply();
    }
}
