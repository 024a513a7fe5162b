/*
 * Saves, per user, whether the agreement was accepted, as a boolean keyed by user id in the
 * private preferences file "user_agreement".
 */
package com.zenlavex.homemate.user.license;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * 记录用户是否已同意用户协议（按用户保存）
 */
public class UserAgreementStore {
    private static final String PREFS_NAME = "user_agreement";

    public static void setAgreed(String userId, boolean agreed) {
        Context context = ViHomeApplication.getAppContext();
        // A null userId becomes the key "null"; apply writes to disk asynchronously.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(String.valueOf(userId), agreed).apply();
    }
}
