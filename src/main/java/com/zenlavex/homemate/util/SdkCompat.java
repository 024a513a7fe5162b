/*
 * Records a successful login for userName by first setting its login status to -1 in UserCache,
 * then saving the user with the MD5 password and a true flag.
 */
package com.zenlavex.homemate.util;

import android.content.Context;

import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * 新登录SDK兼容类
 */
public class SdkCompat {

    public static void setLoginOk(Context context, String userName, String md5Password) {
        UserCache.setLoginStatus(context, userName, -1);
        UserCache.saveUser(context, userName, md5Password, true);
    }
}
