package com.zenlavex.homemate.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * Keeps the access token of the HTTP services for each session id.
 */
public class TokenPrefs {
    private static final String NAME = "token_prefs";

    private static SharedPreferences prefs() {
        return ViHomeApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The token kept for this session, "" when none.
     */
    public static String getToken(String sessionId) {
        if (sessionId == null) {
            return "";
        }
        return prefs().getString(sessionId, "");
    }

    public static void saveToken(String sessionId, String token) {
        if (sessionId == null) {
            return;
        }
        prefs().edit().putString(sessionId, token == null ? "" : token).apply();
    }

    public static void saveAccessToken(String sessionId, String accessToken) {
        saveToken(sessionId, accessToken);
    }
}
