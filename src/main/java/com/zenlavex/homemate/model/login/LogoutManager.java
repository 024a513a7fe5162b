package com.zenlavex.homemate.model.login;

import android.content.Context;

import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * Logs an account out: tells the server (Logout, cmd 56) and ends the account's login on this
 * phone (UserManager.exitAccount), so the user must log in again.
 */
public class LogoutManager {
    private final Context mContext;

    public LogoutManager(Context context) {
        mContext = context;
    }

    public void logout(String userName) {
        new Logout(mContext).logoutServer(userName);
        UserManager.getInstance(mContext).exitAccount(UserCache.getCurrentUserId(mContext));
    }
}
