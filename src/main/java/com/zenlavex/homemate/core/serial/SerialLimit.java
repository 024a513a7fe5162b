/*
 * Tracks, per request serial, how many data-load attempts have been made, and separately keeps the
 * set of serials in use for loading. Callers record each attempt with addCount, then check
 * isMaxTry or isCanLoadAllData against the fixed limit of three, and reset a serial with
 * clearLoadedCount. Shared state lives in the instance from getInstance, which the holder class
 * creates lazily on first access.
 */
package com.zenlavex.homemate.core.serial;

import com.zenlavex.homemate.util.MyLogger;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * Description:
 * 对加载数据的次数限制以及加载数据的序列号保存类
 */
public class SerialLimit {

    private ConcurrentHashMap<Long, Integer> mSerialTryCounts;
    private ConcurrentHashSet<Long> mSerials;

    public static SerialLimit getInstance() {
        return LoadManageHolder.sLoadManage;
    }

    public SerialLimit() {
        mSerialTryCounts = new ConcurrentHashMap<>();
        mSerials = new ConcurrentHashSet<>();
    }

    /**
     * 增加获取数据的次数
     *
     * @param serial 用作获取数据的请求序列号
     */
    public void addCount(long serial) {
        // The read and the increment run under the instance lock, so two concurrent calls cannot
        // both read the same count; a serial with no entry starts at 0 and becomes 1.
        synchronized (this) {
            int count = getLoadedCount(serial);
            mSerialTryCounts.put(serial, ++count);
        }
    }

    /**
     * 获取请求过数据的次数
     *
     * @param serial 用作获取数据的请求序列号
     */
    public int getLoadedCount(long serial) {
        int count = 0;
        synchronized (this) {
            // The containsKey check and the get run under the same lock as addCount, so the value
            // read matches the last completed increment.
            if (!mSerialTryCounts.containsKey(serial)) {
                return 0;
            }
            Integer load = mSerialTryCounts.get(serial);
            count = load != null ? load : 0;
        }
        return count;
    }

    /**
     * 是否已达到最大请求次数
     *
     * @param serial 用作获取数据的请求序列号
     */
    public boolean isMaxTry(long serial) {
        int loadCound = getLoadedCount(serial);
        // Counts of 3 or more are treated as exhausted: after three addCount calls this returns
        // true and logs an error.
        boolean maxLoad = loadCound >= 3;
        if (maxLoad) {
            MyLogger.commLog().e("isMaxLoad()-" + serial + " has been loaded " + loadCound + " counts");
        }
        return maxLoad;
    }

    /**
     * 是否可以加载所有数据
     * <p/>
     * 如果此次加载完成，已加载的次数已经达到了最大加载次数
     *
     * @param serial 加载数据的序列号
     */
    public boolean isCanLoadAllData(long serial) {
        int loadCound = getLoadedCount(serial);
        // True only when exactly two attempts are recorded, so the attempt about to run is the
        // third; with 0, 1 or 3 or more recorded it is false.
        return (loadCound + 1) == 3;
    }

    /**
     * 清除对应加载数据请求指令加载数据的次数
     *
     * @param serial 加载数据的请求序列号
     */
    public void clearLoadedCount(long serial) {
        // After removal getLoadedCount returns 0 again, so the serial gets a fresh set of
        // attempts.
        mSerialTryCounts.remove(serial);
    }

    public void clearAllLoadedCount() {
        mSerialTryCounts.clear();
    }

    /**
     * 保存加载数据的序列号
     */
    public void addSerial(long serial) {
        mSerials.add(serial);
    }

    /**
     * 清除加载数据的序列号
     */
    public void removeSerial(long serial) {
        mSerials.remove(serial);
    }

    /**
     * 返回所有加载数据的序列号
     */
    public ConcurrentHashSet<Long> getAllSerials() {
        // Returns the live set itself, so later addSerial or removeSerial calls are visible
        // through the returned reference.
        return mSerials;
    }

    public void clearSerials() {
        mSerials.clear();
    }

    private static class LoadManageHolder {
        static SerialLimit sLoadManage = new SerialLimit();
    }
}
