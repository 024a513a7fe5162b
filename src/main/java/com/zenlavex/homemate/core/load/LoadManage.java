/*
 * Process-wide singleton holding three concurrent collections that coordinate data loads: a
 * load-attempt count per serial, the set of request serials awaiting a load-finished broadcast,
 * and the family ids whose data may be loaded. Callers read and update them through small
 * accessors, and entries leave only through the explicit remove or clear methods.
 */
package com.zenlavex.homemate.core.load;

import android.text.TextUtils;

import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MyLogger;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * Load管理类
 */

public class LoadManage {

    private ConcurrentHashMap<Long, Integer> mLoadedCounts = new ConcurrentHashMap<>();
    private ConcurrentHashSet<Long> mSerials = new ConcurrentHashSet<>();
    private ConcurrentHashSet<String> loadFamilyIds = new ConcurrentHashSet<>();

    private static class LoadManageHolder {
        /**
         * The holder class creates the instance on first getInstance call, with thread safety
         * coming from class initialization.
         */
        static LoadManage sLoadManage = new LoadManage();
    }

    public static LoadManage getInstance() {
        return LoadManageHolder.sLoadManage;
    }

    /**
     * A serial with no entry starts from 0, so the first call stores 1.
     */
    public void addLoadCount(long serial) {
        int count = getLoadedCount(serial);
        count++;
        mLoadedCounts.put(serial, count);
    }

    public void addLoadCount(long serial, int count) {
        mLoadedCounts.put(serial, count);
    }

    public int getLoadedCount(long serial) {
        int result = 0;
        if (mLoadedCounts.containsKey(serial)) {
            Integer value = mLoadedCounts.get(serial);
            result = value == null ? 0 : value;
        }
        return result;
    }

    public boolean isMaxLoad(long serial) {
        int count = getLoadedCount(serial);
        boolean result = false;
        int MAX_LOAD_COUNTS = 3;
        // With a limit of 3, a serial counts as maxed from its third recorded load until
        // clearLoadedCount removes it.
        if (count >= MAX_LOAD_COUNTS) {
            result = true;
        }
        if (result) {
            MyLogger.commLog().e(serial + " has been loaded " + count + " counts");
        }
        return result;
    }

    public boolean isCanLoadAllData(long serial) {
        int loadedCount = getLoadedCount(serial);
        MyLogger.kLog().d("loadedCount:" + loadedCount + ",serial:" + serial);
        // True only when exactly two loads are recorded, so the next one would be the third;
        // counts of 0, 1, or 3 and above give false.
        return (loadedCount + 1) == 3;
    }

    public void clearLoadedCount(long serial) {
        mLoadedCounts.remove(serial);
    }

    public void clearAllLoadedCount() {
        mLoadedCounts.clear();
    }

    public boolean hasSerial(long serial) {
        return mSerials.contains(serial);
    }

    public void addSerial(long serial) {
        mSerials.add(serial);
    }

    public void removeSerial(long serial) {
        mSerials.remove(serial);
    }

    public ConcurrentHashSet<Long> getAllSerials() {
        // Returns the live set rather than a copy; LoadHelper iterates it directly, and callers'
        // changes alter the shared state.
        return mSerials;
    }

    public void clearSerials() {
        mSerials.clear();
    }

    public void addLoadFamilyId(String familyId) {
        if (!TextUtils.isEmpty(familyId)) {
            loadFamilyIds.add(familyId);
        }
    }

    public void removeLoadFamilyId(String familyId) {
        if (!TextUtils.isEmpty(familyId)) {
            // The current family's id is never removed, so it stays in the set.
            if (!familyId.equals(FamilyManager.getCurrentFamilyId())) {
                loadFamilyIds.remove(familyId);
            }
        }
    }

    public boolean canLoadFamily(String familyId) {
        // The && is evaluated before ?:, so the current family is always loadable and any other
        // id, including an empty one, falls through to the set lookup.
        return !TextUtils.isEmpty(familyId) && familyId.equals(FamilyManager.getCurrentFamilyId()) ? true : loadFamilyIds.contains(familyId);
    }
}
