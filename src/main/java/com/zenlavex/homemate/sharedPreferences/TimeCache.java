/*
 * Keeps two timestamps in seconds, each in its own preferences file: the time the app went to the
 * background and a version time. Each one synchronizes on its own key string. The two getters
 * differ on a missing value: the background time defaults to the current time, so the elapsed time
 * reads as about zero, while the version time defaults to 0.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;

/**
 * 关于时间的SharedPreferences
 */
public class TimeCache {

    private static final String TAG = TimeCache.class.getSimpleName();

    private static final String SHAREDPREFERENCES_KEY = "HomeMateBackgroundTime_KEY";
    private static final String KEY = "HomeMateBackgroundTime";
    private static final String SHAREDPREFERENCES_VERSION_KEY = "HomeMateVersionTime_KEY";
    private static final String VERSION_KEY = "HomeMateVersionTime";

    /**
     * Clears only the background-time file; the version time survives.
     */
    public static void clear(Context context) {
        synchronized (KEY) {
            SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.apply();
        }
    }

    public static void saveStartBackgroundTime(Context context) {
        MyLogger.commLog().d("saveStartBackgroundTime()");
        if (context != null) {
            synchronized (KEY) {
                SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // The time is stored in seconds (milliseconds / 1000), so readers must compare it
                // with seconds too.
                editor.putLong(KEY, System.currentTimeMillis() / 1000);
                editor.commit();
            }
        }
    }

    public static void saveVersionTime(Context context) {
        MyLogger.commLog().d("saveVersionTime()");
        if (context != null) {
            synchronized (VERSION_KEY) {
                SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_VERSION_KEY, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong(VERSION_KEY, System.currentTimeMillis() / 1000);
                editor.commit();
            }
        }
    }

    public static long getStartBackgroundTime(Context context) {
        // Without a context the current time in seconds is returned, the same value given for a
        // missing entry.
        if (context == null) {
            return System.currentTimeMillis() / 1000;
        }
        synchronized (KEY) {
            SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_KEY, Context.MODE_PRIVATE);
            return sp.getLong(KEY, System.currentTimeMillis() / 1000);
        }
    }

    public static long getVersionTime(Context context) {
        if (context == null) {
            return System.currentTimeMillis() / 1000;
        }
        synchronized (VERSION_KEY) {
            SharedPreferences sp = context.getSharedPreferences(SHAREDPREFERENCES_VERSION_KEY, Context.MODE_PRIVATE);
            // A value of 0 here means no version time has been saved yet.
            return sp.getLong(VERSION_KEY, 0);
        }
    }
}
