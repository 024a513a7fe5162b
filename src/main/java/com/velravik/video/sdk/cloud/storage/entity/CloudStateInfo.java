/*
 * Serializable record pairing a device id and channel with its cloud storage state. The
 * constructor is the only place that sets the values, since the class has no setters.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.CloudState;

import java.io.Serializable;

/**
 * 一个设备通道的云存储状态
 */
public class CloudStateInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private int channel;
    /**
     * The constructor accepts null here, so callers reading getCloudState should handle it.
     */
    private CloudState cloudState;

    public CloudStateInfo(String deviceId, int channel, CloudState cloudState) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.cloudState = cloudState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public CloudState getCloudState() {
        return cloudState;
    }
}
