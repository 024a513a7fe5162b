/*
 * Keeps the time of the last successful heartbeat per user in the shared preferences of BaseCache,
 * as whole seconds since the epoch under a key made of a fixed prefix and the user id.
 * clearAllHeartbeatTime deletes these entries for every user by matching the prefix inside the
 * preference file's keys.
 */
package com.zenlavex.homemate.model.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.sharedPreferences.BaseCache;

public class HeartbeatCache extends BaseCache {
    private static final String KEY = "HeartbeatSuccessTime_";

    /**
     * 保存心跳包执行成功的时间，精确到s
     *
     * @param userId
     */
    public static void saveHeartbeatCallbackSuccessTime(String userId) {
        // Stored as an int of seconds, which matches the int arithmetic in
        // HeartBeatHelper.isMorethanHeartbeatTime.
        putInt(getSuccessTimeKey(userId), (int) (System.currentTimeMillis() / 1000));
    }

    public static int getHeartbeatCallbackSuccessTime(String userId) {
        return getInt(getSuccessTimeKey(userId));
    }

    private static String getSuccessTimeKey(String userId) {
        // For user id "42" the key is "HeartbeatSuccessTime_42".
        return KEY + userId;
    }

    /**
     * Removes every entry of the preferences file spfName whose key contains keyPart.
     */
    public static void removeContainKey(String spfName, String keyPart) {
        SharedPreferences sp = ViHomeApplication.getAppContext().getSharedPreferences(spfName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // All removals are collected on one editor and written by a single apply call after the
        // loop.
        for (String key : sp.getAll().keySet()) {
            if (key.contains(keyPart)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * 清除所有用户的心跳包成功时间
     */
    public static void clearAllHeartbeatTime(){
        // Matching is by substring, so any key in SPF_NAME that contains the prefix anywhere is
        // removed.
        removeContainKey(SPF_NAME,KEY);
    }
}
