package com.velravik.lowpower;

/**
 * The battery state of one low-power device as shown to the user: the charge in percent
 * (quality, 0..100), the stand-by and working power (-1 when the device itself reported the
 * charge) and the colour mark of the battery icon.
 */
public class BatteryStatus {

    private String deviceId;
    private int quality;
    private float standbyPower;
    private float workPower;
    private int color;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public float getStandbyPower() {
        return standbyPower;
    }

    public void setStandbyPower(float standbyPower) {
        this.standbyPower = standbyPower;
    }

    public float getWorkPower() {
        return workPower;
    }

    public void setWorkPower(float workPower) {
        this.workPower = workPower;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
