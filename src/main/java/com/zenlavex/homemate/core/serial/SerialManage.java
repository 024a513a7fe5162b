/*
 * Records, per serial, the time a request was sent and the time its reply came back, so callers
 * can ask whether a serial belongs to a sent request that still awaits its reply. Both maps are
 * static and are created by the private constructor, which getInstance runs once. Writes and
 * lookups synchronize on the LOCK string. Nothing else removes entries, so remove3MinSerials is
 * what keeps the maps from growing with every serial, by dropping entries older than TIME_LIVE.
 */
package com.zenlavex.homemate.core.serial;

import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SerialManage {

    private static final String TAG = SerialManage.class.getSimpleName();
    private static SerialManage sSerialManage = null;

    private static final String LOCK = "serialLock";
    private static final String LOCK_DEVICE_CONTROL = "deviceControlLock";
    private static ConcurrentHashMap<Long, Long> sSendSerialToTimes;
    private static ConcurrentHashMap<Long, Long> sReturnSerialToTimes;
    /**
     * Age limit in milliseconds used by remove; entries older than 60000 ms are dropped.
     */
    private static final int TIME_LIVE = 60000;


    public static SerialManage getInstance() {
        if (sSerialManage == null) {
            initObj();
        }
        return sSerialManage;
    }

    /**
     * Re-checks for null under LOCK so that threads racing through getInstance end up sharing one
     * instance.
     */
    private static synchronized void initObj() {
        // 添加Lock保证这段代码每次只是由单线程执行
        synchronized (LOCK) {
            if (sSerialManage == null) {
                sSerialManage = new SerialManage();
            }
        }
    }

    private SerialManage() {
        sSendSerialToTimes = new ConcurrentHashMap<>();
        sReturnSerialToTimes = new ConcurrentHashMap<>();
    }

    public void putSendSerial(long newSerial) {
        synchronized (LOCK) {
            if (sSendSerialToTimes != null) {
                sSendSerialToTimes.put(newSerial, currentTime());
            }
            MyLogger.commLog().d("putSendSerial()-sSendSerialToTimes:" + sSendSerialToTimes);
        }

    }

    public void putRetrunSerial(long serial) {
        synchronized (LOCK) {
            if (sReturnSerialToTimes != null) {
                sReturnSerialToTimes.put(serial, currentTime());
            }

        }
    }

    public boolean isContain(long serial) {
        synchronized (LOCK) {
            if (sSendSerialToTimes != null) {
                return sSendSerialToTimes.containsKey(serial);
            } else {
                return false;
            }
        }
    }

    /**
     * True for a serial that was sent and has no recorded reply yet; a serial that was never sent
     * returns false even if a reply was recorded for it.
     */
    public boolean isNeedProcessed(long serial) {
        synchronized (LOCK) {
            return (sSendSerialToTimes.containsKey(serial) && !sReturnSerialToTimes.containsKey(serial));
        }
    }

    public void remove3MinSerials() {
        remove(sSendSerialToTimes);
        remove(sReturnSerialToTimes);
    }

    private void remove(ConcurrentHashMap<Long, Long> map) {
        // The empty check runs before LOCK is taken, so an empty map returns at once without
        // locking.
        if (map == null || map.isEmpty()) {
            return;
        }
        long curTime = currentTime();

        List<Long> serials = new ArrayList<>();
        // Expired keys are collected first and removed after the loop, within the same lock.
        // Example: an entry stamped 1000 is removed when curTime is 61001 (61001 - 1000 = 60001 >
        // 60000), but it is kept when curTime is exactly 61000.
        synchronized (LOCK) {
            for (Map.Entry<Long, Long> entry : map.entrySet()) {
                long time = entry.getValue();
                if (curTime - time > TIME_LIVE) {
                    serials.add(entry.getKey());
                }
            }
            for (Long serial : serials) {
                map.remove(serial);
            }
        }
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }
}
