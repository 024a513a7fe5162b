/*
 * Holds one electricity reading of a device, keyed by a uid and a device id. Power, power factor,
 * current and voltage are kept as the text the server sends, with accessors and a toString that
 * prints all six fields.
 */
package com.zenlavex.homemate.model.power;

import java.io.Serializable;

/**
 * The electricity a device reports: power, power factor, current and voltage, as the server sends them (text).
 */
public class DevicePower implements Serializable {
    /**
     * The uid and deviceId are separate keys; both are stored as given, with no check that they
     * belong together.
     */
    private String uid;
    private String deviceId;
    /**
     * Readings are strings, so callers must parse them before any arithmetic, and a missing value
     * stays null rather than 0.
     */
    private String power;
    private String powerFactor;
    private String current;
    private String voltage;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPowerFactor() {
        return powerFactor;
    }

    public void setPowerFactor(String powerFactor) {
        this.powerFactor = powerFactor;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    @Override
    public String toString() {
        return "DevicePower{" + "uid=" + uid + ", " + "deviceId=" + deviceId + ", " + "power=" + power + ", " + "powerFactor=" + powerFactor + ", " + "current=" + current + ", " + "voltage=" + voltage + "}";
    }
}
