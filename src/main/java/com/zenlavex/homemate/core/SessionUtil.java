package com.zenlavex.homemate.core;

import android.content.Context;

import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * The session with the home server: its id (given with the key of cmd 0) and the user logged in.
 */
public class SessionUtil {

    /**
     * The id of the current session with the server, or null before the first key request.
     */
    public static String getSessionId(Context context) {
        return SessionIdCache.getServerSessionId(context);
    }

    /**
     * The same id as {@link #getSessionId(Context)}; HTTP calls use it as their session key.
     */
    public static String getSession(Context context) {
        return getSessionId(context);
    }

    public static String getUserId(Context context) {
        return UserCache.getCurrentUserId(context);
    }
}
