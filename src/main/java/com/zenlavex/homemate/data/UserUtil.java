package com.zenlavex.homemate.data;

import android.content.Context;

import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * 当前登录用户的userId
 */
public class UserUtil {

    public static String getUserId(Context context) {
        return UserCache.getCurrentUserId(context);
    }
}
