package com.zenlavex.homemate.helper;

import android.content.Context;

import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * 当前用户与服务器的会话
 */
public class SessionUtil {

    public static String getSessionId(Context context) {
        return SessionIdCache.getServerSessionId(context);
    }

    public static String getUserId(Context context) {
        return UserCache.getCurrentUserId(context);
    }
}
