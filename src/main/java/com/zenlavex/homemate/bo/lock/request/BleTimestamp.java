/*
 * Time-sync request made of three ints: time, zoneOffset and zoneDst.
 */
package com.zenlavex.homemate.bo.lock.request;

import com.zenlavex.homemate.ble.core.BaseBleCmd;

import java.io.Serializable;

/**
 * 蓝牙门锁时间同步请求：UTC秒数、时区和夏令时偏移(秒)
 */
public class BleTimestamp extends BaseBleCmd implements Serializable {

    /**
     * zoneDst starts at 0, which leaves no daylight-saving shift when unset.
     */
    private int zoneDst;
    private int zoneOffset;
    /**
     * All three are ints, so time holds at most 2147483647 seconds, and an offset such as UTC+8 is
     * stored as 28800.
     */
    private int time;

    public int getZoneDst() {
        return zoneDst;
    }

    public void setZoneDst(int zoneDst) {
        this.zoneDst = zoneDst;
    }

    public int getZoneOffset() {
        return zoneOffset;
    }

    public void setZoneOffset(int zoneOffset) {
        this.zoneOffset = zoneOffset;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "BleTimestamp{" + "zoneDst=" + zoneDst + ", " + "zoneOffset=" + zoneOffset + ", " + "time=" + time + "}";
    }
}
