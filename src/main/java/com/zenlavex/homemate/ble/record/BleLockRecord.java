/*
 * Plain mutable holder for one lock operation record, with all four fields held as ints; it is
 * Serializable.
 */
package com.zenlavex.homemate.ble.record;

import java.io.Serializable;

/**
 * One operation record read from a BLE lock: who (user id), what (type, mode) and when (time, seconds).
 */
public class BleLockRecord implements Serializable {
    /**
     * A numeric user id as the lock reports it.
     */
    private int userId;
    private int type;
    /**
     * In seconds, held in an int; ReadRecordCommand uses the same unit for its lower bound.
     */
    private int time;
    private int mode;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "BleLockRecord{" + "userId=" + userId + ", " + "type=" + type + ", " + "time=" + time + ", " + "mode=" + mode + "}";
    }
}
