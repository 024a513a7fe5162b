/*
 * Keeps a crash-happened flag and a running crash counter in ViHome_SPF. Every access locks on the
 * same KEY constant, so reads and writes within the process do not interleave. A null context
 * turns writes into no-ops and makes reads return false or 0.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;

/**
 * 保存是否有crash的标识，用于崩溃捕获后存储所用数据
 */
public class CrashCache {

    private static final String TAG = CrashCache.class.getSimpleName();
    private static final String KEY = "ViHomePro_CrashHappen";
    /**
     * 崩溃记录，记录手机几次崩溃
     */
    private static final String KEY_CRASH_COUNT = "ViHomePro_CrashRecord";

    /**
     * 保存崩溃情况
     *
     * @param context
     */
    public static void saveCrash(Context context, boolean isCrash) {
        MyLogger.commLog().d("saveCrash()");
        if (context != null) {
            // The lock plus a synchronous commit make the flag visible to a read that follows on
            // any thread.
            synchronized (KEY) {
                SharedPreferences sp = context.getSharedPreferences(
                        "ViHome_SPF", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(KEY, isCrash);
                editor.commit();
            }
        }
    }

    /**
     * 得到保存的崩溃情况
     *
     * @param context
     */
    public static boolean getCrash(Context context) {
        if (context != null) {
            synchronized (KEY) {
                return context.getSharedPreferences(
                        "ViHome_SPF", Context.MODE_PRIVATE).getBoolean(KEY, false);
            }
        }
        return false;
    }

    /**
     * 崩溃记录累加
     *
     * @param context
     */
    public static void saveCrashCount(Context context) {
        MyLogger.commLog().d("saveCrashCount()");
        if (context != null) {
            synchronized (KEY) {
                SharedPreferences sp = context.getSharedPreferences(
                        "ViHome_SPF", Context.MODE_PRIVATE);
                // Reading and incrementing happen under one lock, so two concurrent calls in the
                // process give +2 rather than losing one; with no record the count becomes 1.
                int count = sp.getInt(KEY_CRASH_COUNT, 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(KEY_CRASH_COUNT, count + 1);
                editor.commit();
            }
        }
    }

    /**
     * 得到保存的崩溃次数
     *
     * @param context
     */
    public static int getCrashCount(Context context) {
        // Returns 0 when no crash was ever counted.
        if (context != null) {
            synchronized (KEY) {
                return context.getSharedPreferences(
                        "ViHome_SPF", Context.MODE_PRIVATE).getInt(KEY_CRASH_COUNT, 0);

            }
        }
        return 0;
    }
}
