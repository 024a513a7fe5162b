/*
 * Keeps one boolean in the "update" preferences file recording whether the app-upgrade step has
 * finished; it reads false until set.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用来记录app是否已经升级，判断是否需要升级数据库
 */
public class UpdateCache {
    private static SharedPreferences mSharedPreferences;
    private static final String ORVIBOUPDATE = "update";
    private static final String UPDATE_KEY = "finish";

    /**
     * Caches the SharedPreferences obtained from the first context passed in. Later calls reuse it
     * and ignore their own context, so the first call needs a non-null context.
     */
    private static SharedPreferences getmSharedPreferences(Context context) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(ORVIBOUPDATE,
                    Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    public static void setBoolean(Context context, boolean isFinish) {
        mSharedPreferences = getmSharedPreferences(context);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(UPDATE_KEY, isFinish);
        // commit writes synchronously, so the flag is on disk when this returns.
        editor.commit();
    }

    public static boolean getBoolean(Context context) {
        mSharedPreferences = getmSharedPreferences(context);
        return mSharedPreferences.getBoolean(UPDATE_KEY,
                false);
    }

}
