/*
 * Records drying times per device uid in the shared "ViHome_SPF" file: when a load reaches wind
 * drying, when heat drying was closed, and a flag marking that close time as set. Keys are the uid
 * followed by a suffix without a separator. Getters return -1 for a null context or empty uid, but
 * DEFAULT_TIME, 0, when the uid is valid and nothing was stored. Clearing the tag through
 * setCloseHeatDryingTimeTag also resets the stored close time to 0 in the same commit.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

public class WindDryingCache {
    private static final String WINDDRYING_START_TIME = "winddrying_start_time";
    private static final String WINDDRYING_TIME = "winddrying_time"; //投衣烘干到达开始吹干的时间。
    private static final String HEATDRYING_CLOSE_TIME = "heatDrying_close_time";
    private static final String HEATDRYING_CLOSE_TIME_TAG = "heatDrying_close_time_tag";

    /**
     * Returned for a valid uid with no stored value, distinct from the -1 returned for invalid
     * arguments.
     */
    private static final int DEFAULT_TIME = 0;

    /**
     * 投衣烘干到达开始吹干的时间，参数无效时返回-1。
     */
    public static long getWindDryingTime(Context context, String uid) {
        if (context != null && !StringUtil.isEmpty(uid)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            return sharedPreferences.getLong(uid + WINDDRYING_TIME, DEFAULT_TIME);
        }
        return -1;
    }

    public static void setWindDryingTime(Context context, long time, String uid) {
        // Logs the time even when the arguments are invalid and nothing is written.
        MyLogger.commLog().d("setWindDryingTime() = " + time);
        if (context != null && !StringUtil.isEmpty(uid)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(uid + WINDDRYING_TIME, time);
            editor.commit();
        }
    }

    public static void setCloseHeatDryingTime(Context context, String uid) {
        if (context != null && !StringUtil.isEmpty(uid)) {
            // Stores the wall-clock time of this call, in milliseconds since the epoch, rather
            // than a caller-supplied value.
            long time = System.currentTimeMillis();
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(uid + HEATDRYING_CLOSE_TIME, time);
            editor.commit();
        }
    }

    public static long getCloseHeatDryingTime(Context context, String uid) {
        if (context != null && !StringUtil.isEmpty(uid)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            return sharedPreferences.getLong(uid + HEATDRYING_CLOSE_TIME, DEFAULT_TIME);
        }
        return -1;
    }


    public static void setCloseHeatDryingTimeTag(Context context, String uid, boolean tag) {
        if (context != null && !StringUtil.isEmpty(uid)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // For example, tag false for uid "d1" writes d1heatDrying_close_time_tag=false and
            // d1heatDrying_close_time=0 together, so getCloseHeatDryingTime then returns 0; tag
            // true leaves the stored time unchanged.
            editor.putBoolean(uid + HEATDRYING_CLOSE_TIME_TAG, tag);
            if (!tag) { //还原关闭吹风时间
                editor.putLong(uid + HEATDRYING_CLOSE_TIME, 0L);
            }
            editor.commit();
        }
    }

    /**
     * Returns false for invalid arguments or when the tag was never set.
     */
    public static boolean getCloseHeatDryingTimeTag(Context context, String uid) {
        if (context != null && !StringUtil.isEmpty(uid)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(uid + HEATDRYING_CLOSE_TIME_TAG, false);
        }
        return false;
    }
}
