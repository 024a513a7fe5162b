/*
 * Saves push tokens from one place. The Huawei token goes into preferences under its own key,
 * while the FCM token is handed on to FcmCache.
 */
package com.zenlavex.homemate.data;

import com.zenlavex.homemate.sharedPreferences.BaseCache;
import com.zenlavex.homemate.sharedPreferences.FcmCache;

/**
 * 推送服务给的token：华为推送的存在这里，FCM的存在{@link FcmCache}
 */
public class PushTokenStore extends BaseCache {

    private static final String KEY_HUAWEI_TOKEN = "huawei_push_token";

    public static void saveHuaweiToken(String token) {
        putString(KEY_HUAWEI_TOKEN, token);
    }

    public static void saveFcmToken(String token) {
        FcmCache.saveFcmToken(token);
    }
}
