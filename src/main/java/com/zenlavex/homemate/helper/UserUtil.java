package com.zenlavex.homemate.helper;

import android.content.Context;

import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * 当前登录用户的信息，从{@link UserCache}读取
 */
public class UserUtil {

    public static String getUserName(Context context) {
        return UserCache.getCurrentUserName(context);
    }

    public static String getCurrentUserName(Context context) {
        return UserCache.getCurrentUserName(context);
    }

    public static String getUserId(Context context) {
        return UserCache.getCurrentUserId(context);
    }

    public static String getAppUserId(Context context) {
        return UserCache.getCurrentUserId(context);
    }

    public static String getPassword(Context context, String userName) {
        return UserCache.getPassword(context, userName);
    }

    /**
     * 退出登录时用的登录信息：当前用户的userId
     */
    public static String getLoginInfo(Context context) {
        return UserCache.getCurrentUserId(context);
    }
}
