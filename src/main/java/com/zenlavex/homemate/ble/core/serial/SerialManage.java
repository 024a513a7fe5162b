/*
 * Tracks the serial numbers of sent and returned messages, each with the time it was recorded, in
 * two maps held by one process-wide instance. putSendSerial records an outgoing serial and
 * putRetrunSerial a returned one. isNeedProcessed is true only for a serial that was sent and not
 * yet returned. remove3MinSerials prunes both maps of entries older than sixty seconds, so a
 * serial seen again after pruning counts as unknown. Reads and writes synchronize on the same LOCK
 * monitor.
 */
package com.zenlavex.homemate.ble.core.serial;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录发送和返回的serial及其时间
 */
public class SerialManage {
    private static final String TAG = SerialManage.class.getSimpleName();
    private static final String LOCK = "serialLock";
    private static final String LOCK_DEVICE_CONTROL = "deviceControlLock";
    /**
     * Age limit in milliseconds (60 000). remove drops an entry once its age exceeds this value.
     */
    private static final int TIME_LIVE = 60 * 1000;
    private static SerialManage sSerialManage;
    private static ConcurrentHashMap<Long, Long> sSendSerialToTimes;

    private static ConcurrentHashMap<Long, Long> sReturnSerialToTimes;


    /**
     * Creates the shared instance on first use. The second null check inside initObj, made under
     * LOCK, stops two racing callers from both constructing it.
     */
    public static SerialManage getInstance() {
        if (sSerialManage == null) {
            initObj();
        }
        return sSerialManage;

    }

    private static synchronized void initObj() {
        synchronized (LOCK) {
            if (sSerialManage == null) sSerialManage = new SerialManage();
        }
    }

    /**
     * Replaces both static maps, so any construction after the first would discard every recorded
     * serial.
     */
    private SerialManage() {
        this.sSendSerialToTimes = new ConcurrentHashMap<>();
        this.sReturnSerialToTimes = new ConcurrentHashMap<>();
    }

    /**
     * put  send serial to Thread Safe ConcurrentHashMap
     *
     * @param newSerial
     */
    public void putSendSerial(long newSerial) {
        synchronized (LOCK) {
            // Putting a serial that is already present overwrites its timestamp, which restarts
            // its 60-second lifetime.
            if (sSendSerialToTimes != null) sSendSerialToTimes.put(newSerial, currentTime());

        }

    }

    /**
     * put  return serial to Thread Safe ConcurrentHashMap
     *
     * @param serial
     */
    public void putRetrunSerial(long serial) {
        synchronized (LOCK) {
            if (sReturnSerialToTimes != null)
                sReturnSerialToTimes.put(serial, currentTime());
        }
    }

    public boolean isContain(long serial) {
        synchronized (LOCK) {
            return sSendSerialToTimes != null && sSendSerialToTimes.containsKey(serial);
        }
    }


    /**
     * After putSendSerial(7) alone this returns true for 7. After putRetrunSerial(7) as well, it
     * returns false.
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

    /**
     * Takes curTime once, then collects expired keys and removes them in a separate pass, both
     * under LOCK. An entry stamped at t=0 is dropped by a call at t=60 001 but kept at t=60 000,
     * because the test is strictly greater.
     */
    private void remove(ConcurrentHashMap<Long, Long> map) {
        if (map == null || map.isEmpty()) return;
        long curTime = currentTime();
        List<Long> serials = new ArrayList<>();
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
        return System.currentTimeMillis() ;
    }
}
