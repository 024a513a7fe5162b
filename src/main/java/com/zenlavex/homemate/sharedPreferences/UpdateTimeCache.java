/*
 * Stores a last-update time for each uid, gateway or family id in one preferences file, under keys
 * made of "updateTime_" plus the id. saveUpdateTime takes the value in milliseconds, and it is
 * logged as a date that way, while getUpdateTime divides by 1000 and returns seconds. Reads and
 * single resets treat an empty id or "server" as the current family id. Other methods wipe all
 * entries, set every entry to a floor value, or log them all.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;

import java.util.Map;

/**
 * Android缓存工具类
 */
public class UpdateTimeCache {

    private static final String KEY = "zenlavex_homemate_updatetime";

    /**
     * 保存uid的更新时间
     *
     * @param updateTime 更新时间
     */
    public static void saveUpdateTime(Context context, String uid, long updateTime) {
        MyLogger.commLog().d(uid + "'s latest time is " + updateTime + "[" + DateUtil.millisecondToDateString(updateTime) + "]");
        // A null uid is logged but not stored.
        if (uid != null) {
            SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(getKey(uid), updateTime);
            editor.commit();
        }
    }

    /**
     * 将相应的uid或家庭或gatewayId的更新时间置为0.
     *
     * @param uidOrFamilyId 空字符串或"server"表示重置当前家庭的时间，null时不处理.
     */
    public static void resetUpdateTime(Context context, String uidOrFamilyId) {
        String saveKey = uidOrFamilyId;
        if (context != null && uidOrFamilyId != null) {
            // An empty string or "server" maps to the current family id, as in getUpdateTime.
            if ("".equals(uidOrFamilyId) || "server".equals(uidOrFamilyId)) {
                saveKey = FamilyManager.getCurrentFamilyId();
            }
            MyLogger.commLog().e("saveKey:" + saveKey);
            SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // 0 marks the id as never updated, so getUpdateTime returns 0 for it.
            editor.putLong(getKey(saveKey), 0);
            editor.commit();
        }
    }

    /**
     * 获取uid的更新时间（秒）
     */
    public static long getUpdateTime(Context context, String uidOrFamilyId) {
        String saveKey = uidOrFamilyId;
        // A null id returns 0 without touching preferences, so a null context is tolerated only in
        // that case.
        if (uidOrFamilyId == null) {
            return 0;
        }
        if ("".equals(uidOrFamilyId) || "server".equals(uidOrFamilyId)) {
            saveKey = FamilyManager.getCurrentFamilyId();
        }
        SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        long updateTime = sp.getLong(getKey(saveKey), 0);
        String timeStr = DateUtil.millisecondToDateString(updateTime);
        MyLogger.commLog().d("get " + saveKey + "'s latest time is " + updateTime + "[" + timeStr + "],minTime:" + 0);
        // Converts milliseconds to seconds, truncating: 5999 becomes 5.
        updateTime /= 1000;
        if (Conf.MODE_DEVELOP) {
        }
        return updateTime;
    }

    private static String getKey(String uid) {
        return "updateTime_" + uid;
    }

    /**
     * 重置所有uid的更新时间.
     */
    public static void resetUpdateTimes(Context context) {
        // clear removes every key, so later reads fall back to the 0 default.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * 将所有uid的更新时间置最小时间
     */
    public static void setAllUpdateTimeToMinTime(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
            // The cast assumes every entry is a long, and this file only ever writes these entries
            // with putLong.
            Map<String, Long> allUpdateTimes = (Map<String, Long>) sp.getAll();
            if (allUpdateTimes != null && !allUpdateTimes.isEmpty()) {
                SharedPreferences.Editor editor;
                for (Map.Entry<String, Long> entry : allUpdateTimes.entrySet()) {
                    editor = sp.edit();
                    // 1001 ms reads back through getUpdateTime as 1 second (1001 / 1000), a
                    // non-zero floor unlike the 0 a reset leaves. Each entry gets its own edit and
                    // commit.
                    editor.putLong(entry.getKey(), 1001);
                    editor.commit();
                }
            }
        }
    }

    public static void logAllUpdateTime(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
            // Uses the same unchecked cast as above; the whole map is logged at error level.
            Map<String, Long> allUpdateTimes = (Map<String, Long>) sp.getAll();
            MyLogger.commLog().e("showAllUpdateTime()-allUpdateTimes:" + allUpdateTimes);

        }
    }
}
