/*
 * Immutable holder pairing a device with the channel numbers to play; the channel array is stored
 * and returned as given, without copying.
 */
package com.velravik.player.entity;

import com.velravik.sdk.platform.entity.device.Device;

/**
 * 多通道设备（NVR/DVR）与要播放的通道（从1开始）
 */
public class ChannelDevice {
    private final Device device;
    private final int[] channels;

    public ChannelDevice(Device device, int[] channels) {
        this.device = device;
        this.channels = channels;
    }

    public Device getDevice() {
        return device;
    }

    public int[] getChannels() {
        return channels;
    }
}
