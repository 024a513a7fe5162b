/*
 * Plain holder for one firmware update offer: the device it is for (deviceId and uid), the new
 * version and its description. It has getters and setters only, plus a toString that prints all
 * four fields.
 */
package com.zenlavex.homemate.model.device.queryDeviceVersion;

import java.io.Serializable;

/**
 * A newer firmware version the server offers for a device.
 */
public class DeviceNewVersionInfo implements Serializable {
    private String deviceId;
    private String uid;
    private String version;
    /**
     * Kept as the text received, with no length or format check.
     */
    private String description;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "DeviceNewVersionInfo{" + "deviceId=" + deviceId + ", " + "uid=" + uid + ", " + "version=" + version + ", " + "description=" + description + "}";
    }
}
