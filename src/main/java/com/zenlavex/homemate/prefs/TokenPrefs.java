package com.zenlavex.homemate.prefs;

import com.zenlavex.homemate.sharedPreferences.BaseCache;

/**
 * 按会话保存的访问令牌(如红外码库的access_token)；会话变了就要重新获取
 */
public class TokenPrefs extends BaseCache {

    private static final String KEY_TOKEN = "access_token";

    public static String getToken(String sessionKey) {
        return getString(getKey(KEY_TOKEN, sessionKey), "");
    }

    public static void saveToken(String sessionKey, String token) {
        putString(getKey(KEY_TOKEN, sessionKey), token);
    }

    public static void saveAccessToken(String sessionKey, String token) {
        saveToken(sessionKey, token);
    }
}
