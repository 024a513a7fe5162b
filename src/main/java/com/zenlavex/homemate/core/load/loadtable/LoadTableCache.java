/*
 * Stores each table's latest update time as a long in one private SharedPreferences file, under
 * the fixed prefix plus the caller's key. LoadTable reads a time before a load and saves it after
 * a full read. Whole families or all entries can be removed so the next load starts again from
 * time 0.
 */
package com.zenlavex.homemate.core.load.loadtable;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.zenlavex.homemate.util.MyLogger;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 读表时间缓存
 */
public class LoadTableCache {
    /**
     * 保存某张表最后更新时间
     *
     * @param context
     * @param key
     * @param latestUpdateTime
     */
    public static void saveTableLatestUpdateTime(Context context, String key, long
            latestUpdateTime) {
        MyLogger.kLog().i("key:" + key + ",latestUpdateTime:" + latestUpdateTime);
        // Empty keys are skipped, so nothing is saved without a table key.
        if (!TextUtils.isEmpty(key)) {
            try {
                SharedPreferences spf = context.getSharedPreferences(getSpfKey(), Context
                        .MODE_PRIVATE);
                Editor edit = spf.edit();
                edit.putLong(getKey(key), latestUpdateTime);
                // commit writes synchronously on the calling thread.
                edit.commit();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 获取某张表最后更新时间
     *
     * @param context
     * @param key
     * @return
     */
    public static long getTableLatestUpdateTime(Context context, String key) {
        MyLogger.kLog().d("key:" + key);
        // Returns -1 only for a null context or an empty key; a table with no stored entry gives
        // 0. LoadTable treats both as a full read from 0.
        long value = -1;
        if (context != null && !TextUtils.isEmpty(key)) {
            try {
                SharedPreferences spf = context.getSharedPreferences(getSpfKey(), Context
                        .MODE_PRIVATE);
                value = spf.getLong(getKey(key), 0);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return value;
    }

    /**
     * 清除当前家庭读表缓存
     *
     * @param context
     * @param familyId 家庭Id
     */
    public static void removeFamilyCache(Context context, String familyId) {
        if (context != null && !TextUtils.isEmpty(familyId)) {
            try {
                SharedPreferences spf = context.getSharedPreferences(getSpfKey(), Context.MODE_PRIVATE);
                Map<String, Long> all = (Map<String, Long>) spf.getAll();
                Editor edit = spf.edit();
                Set<Entry<String, Long>> entrySet = all.entrySet();
                String key;
                for (Entry<String, Long> entry : entrySet) {
                    key = entry.getKey();
                    // Plain substring match on the full stored name, prefix included, so any entry
                    // containing the family id anywhere is removed. All removals are applied in
                    // one commit.
                    if (key.contains(familyId)) {
                        edit.remove(key);
                    }
                }
                edit.commit();
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 重置所有表的时间戳为0
     *
     * @param context
     */
    public static void resetUpdateTimes(Context context) {
        // Clears every entry in the file, so later lookups return 0 and every table is read in
        // full again.
        if (context != null) {
            SharedPreferences spf = context.getSharedPreferences(getSpfKey(), Context.MODE_PRIVATE);
            Editor edit = spf.edit();
            edit.clear();
            edit.commit();
        }
    }

    private static String getSpfKey() {
        return "HomeMate_LoadTable_cache_";
    }

    /**
     * The same prefix also serves as the preferences file name.
     */
    private static String getKey(String key) {
        return getSpfKey() + key;
    }

}
