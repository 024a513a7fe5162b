/*
 * Saves and reads one boolean in its own preferences file: whether the reminder that a remote
 * subscription will soon expire should never be shown again.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description: 保存远程订阅时的即将过期是否提醒
 */
public class SubscribeTipsCache {
    private static final String KEY = "program_subscribe_tip";
    private static final String KEY_NEVER = "program_subscribe_never";

    /**
     * A null context skips the write; commit writes synchronously.
     */
    public static void saveSubcribeTips(Context context, boolean never) {
        if (context != null) {
            SharedPreferences share = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = share.edit();
            if (editor != null) {
                editor.putBoolean(KEY_NEVER, never);
                editor.commit();
            }
        }
    }

    /**
     * Returns false until saveSubcribeTips has stored true.
     */
    public static boolean getSubcribeTips(Context context) {
        SharedPreferences share = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        if (share != null) {
            return share.getBoolean(KEY_NEVER, false);
        } else {
            return false;
        }

    }
}
