/*
 * Keeps the latest push registration id under one fixed preference key through BaseCache; each
 * save overwrites the last one.
 */
package com.zenlavex.homemate.prefs;

import com.zenlavex.homemate.sharedPreferences.BaseCache;

/**
 * 小米推送的注册id
 */
public class PushTokenStore extends BaseCache {

    private static final String KEY_MIUI_TOKEN = "miui_push_token";

    public static void saveMiuiToken(String token) {
        putString(KEY_MIUI_TOKEN, token);
    }
}
