/*
 * Measures elapsed wall-clock time between a start mark and a later query, keyed by name, in one
 * shared instance backed by a concurrent map. recordStartTime must be called for a key before
 * getCostTime or logCostTime reads it.
 */
package com.zenlavex.homemate.debug;

import android.text.TextUtils;

import com.zenlavex.homemate.util.MyLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimeCostHepler {

    private static TimeCostHepler sTimeCostHepler;
    private Map<String, Long> mTimeCosts;
    private TimeCostHepler() {
        mTimeCosts = new ConcurrentHashMap<>();
    }

    public static TimeCostHepler getInstance() {
        if (sTimeCostHepler == null) {
            sTimeCostHepler = new TimeCostHepler();
        }
        return sTimeCostHepler;
    }

    public void recordStartTime(String key) {
        if (!TextUtils.isEmpty(key)) {
            mTimeCosts.put(key, System.currentTimeMillis());
        }
    }

    /**
     * An empty key gives 0; a repeated start mark for the same key replaces the earlier one.
     */
    public long getCostTime(String key) {
        long costTime = 0;
        if (!TextUtils.isEmpty(key)) {
            costTime = System.currentTimeMillis() - mTimeCosts.get(key);
        }
        return costTime;
    }

    public void logCostTime(String key) {
        long costTime = getCostTime(key);
        // Only positive durations are logged, so gaps under one millisecond print nothing.
        if (costTime > 0) {
            MyLogger.kLog().d(String.format("%s cost " + costTime + " ms", key));
        }
    }
}
