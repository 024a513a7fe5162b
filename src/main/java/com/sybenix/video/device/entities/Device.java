/*
 * Holds a camera's id, type and channel count (1 by default), plus a connection that is created on
 * first use.
 */
package com.sybenix.video.device.entities;

import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.platform.constant.DeviceType;

/**
 * A camera of the video module with its connection.
 */
public class Device {

    private String deviceId;
    private DeviceType deviceType;
    private int channelNum = 1;
    private Connection connection;

    public Device(String deviceId, DeviceType deviceType) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    /** The device's connection, made on first use. */
    public synchronized Connection getConnection() {
        // Synchronized, so two threads asking at once get the same Connection, built from this
        // device's id.
        if (connection == null) {
            connection = new Connection(deviceId);
        }
        return connection;
    }
}
