/*
 * Serializable pair of a device id and channel, set only by the constructor. It overrides neither
 * equals nor hashCode, so two instances with equal values are distinct keys in a HashMap.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import java.io.Serializable;

/**
 * 设备的一个通道
 */
public class DeviceChannel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private int channel;

    public DeviceChannel(String deviceId, int channel) {
        this.deviceId = deviceId;
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }
}
