/*
 * Persists, per ext prefix, a remaining-unlock-attempts count and a lock timestamp in the
 * ViHome_SPF preferences file. Keys are ext joined directly to a fixed suffix, and writes use
 * commit, which is synchronous.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.StringUtil;

public class AdminLoginCache {

    private static final String ADMINLOGIN = "adminlogin";
    private static final String CURRENT_TIME = "current_time";

    public static void saveUnLockTimes(Context context, String ext, int remaintimes) {
        // Negative counts, null context or empty ext are silently ignored.
        if (context != null && !StringUtil.isEmpty(ext) && remaintimes >= 0) {
            SharedPreferences sp = context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(ext+ADMINLOGIN, remaintimes);
            editor.commit();
        }
    }

    /**
     * The first read for an ext seeds the count with 5, so it then returns 5; a null context or
     * empty ext returns 0 without seeding.
     */
    public static int getRemainTimes(Context context, String ext) {
        if (context != null && !StringUtil.isEmpty(ext)) {
            boolean isSetMax=context.getSharedPreferences(
                "ViHome_SPF", Context.MODE_PRIVATE).contains(ext+ADMINLOGIN);
            if (!isSetMax){
               saveUnLockTimes(context,ext, 5);
            }
            return context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE).getInt(ext+ADMINLOGIN, 0);
        }
        return 0;
    }

    public static void saveLockTime(Context context, String ext, long locktime) {
        if (context != null && !StringUtil.isEmpty(ext) && locktime >= 0) {
            SharedPreferences sp = context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(ext+CURRENT_TIME, locktime);
            editor.commit();
        }
    }
    /**
     * Returns 0 when no lock time was saved or the arguments are invalid.
     */
    public static long getLockTime(Context context, String ext) {
        if (context != null && !StringUtil.isEmpty(ext)) {
            return context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE).getLong(ext+CURRENT_TIME, 0);
        }
        return 0;
    }

}
