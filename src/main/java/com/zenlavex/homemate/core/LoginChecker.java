package com.zenlavex.homemate.core;

import android.content.Context;

import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * Whether a user is logged in (a user name with a good login status and a stored password, see
 * {@link UserManager#isLogined()}), and the logout of an account that must log in again.
 */
public class LoginChecker {
    private static LoginChecker sInstance;
    private final Context mContext;

    private LoginChecker(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LoginChecker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LoginChecker(context);
        }
        return sInstance;
    }

    public boolean isLoggedIn() {
        return UserManager.getInstance(mContext).isLogined();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Ends the login of the account (its user id, or the current user when the login info carries
     * none), so the user must log in again.
     */
    public void check(Object loginInfo) {
        String userId = loginInfo instanceof String ? (String) loginInfo : UserCache.getCurrentUserId(mContext);
        if (isLoggedIn()) {
            UserManager.getInstance(mContext).exitAccount(userId);
        }
    }
}
