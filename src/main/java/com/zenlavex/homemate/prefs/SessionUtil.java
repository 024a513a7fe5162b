package com.zenlavex.homemate.prefs;

import android.content.Context;

import com.zenlavex.homemate.sharedPreferences.SessionIdCache;

/**
 * 与服务器的会话id
 */
public class SessionUtil {

    public static String getSessionId(Context context) {
        return SessionIdCache.getServerSessionId(context);
    }
}
