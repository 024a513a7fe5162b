/*
 * Saves and reads one FCM token through the inherited BaseCache string helpers; an unsaved token
 * reads as an empty string.
 */
package com.zenlavex.homemate.sharedPreferences;

/**
 * <p>
 * 与FCM相关的缓存
 */
public class FcmCache extends BaseCache {
    private static final String FCM_TOKEN = "fcm_token";

    public static void saveFcmToken(String token) {
        putString(FCM_TOKEN, token);
    }

    public static String getFcmToken() {
        return getString(FCM_TOKEN, "");
    }
}
