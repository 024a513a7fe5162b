/*
 * Process-wide in-memory map from device id to downloaded IR data, reached only through static
 * methods and kept until the process ends.
 */
package com.zenlavex.homemate.cache;

import com.seldeno.app.data.IrData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本次运行中已下载的红外码，按设备id缓存在内存里，避免重复从码库下载
 */
public class IrDataCache {

    /**
     * ConcurrentHashMap rejects null keys and values, so each method checks for null first; save
     * on an id already present replaces the old data.
     */
    private static final Map<String, IrData> CACHE = new ConcurrentHashMap<>();

    public static void save(IrData irData, String deviceId) {
        if (irData != null && deviceId != null) {
            CACHE.put(deviceId, irData);
        }
    }

    public static IrData getData(String deviceId) {
        return deviceId == null ? null : CACHE.get(deviceId);
    }

    public static void remove(String deviceId) {
        if (deviceId != null) {
            CACHE.remove(deviceId);
        }
    }
}
