/*
 * An immutable battery reading for one device, set once through the constructor and read back
 * through getters; GetDeviceBatteryStatusResult carries a list of them.
 */
package com.velravik.sdk.platform.entity.v5;

/**
 * 平台记录的设备电池信息：updateTime（毫秒）时的剩余容量，电池总容量，
 * 待机与工作时每小时的耗电量（与容量同一单位）
 */
public class BatteryInfo {
    private String deviceId;
    private long updateTime;
    /**
     * A float, so fractional remaining capacity is kept, while batterySize is a whole number.
     */
    private float batteryFree;
    private int batterySize;
    private float standbyPower;
    private float workPower;

    /**
     * Values are stored as given; nothing checks that batteryFree stays within batterySize or that
     * the rates are positive.
     */
    public BatteryInfo(String deviceId, long updateTime, float batteryFree, int batterySize, float standbyPower, float workPower) {
        this.deviceId = deviceId;
        this.updateTime = updateTime;
        this.batteryFree = batteryFree;
        this.batterySize = batterySize;
        this.standbyPower = standbyPower;
        this.workPower = workPower;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public float getBatteryFree() {
        return batteryFree;
    }

    public int getBatterySize() {
        return batterySize;
    }

    public float getStandbyPower() {
        return standbyPower;
    }

    public float getWorkPower() {
        return workPower;
    }
}
