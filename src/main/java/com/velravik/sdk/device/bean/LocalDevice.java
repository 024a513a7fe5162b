/*
 * Immutable result of a LAN search. DeviceCommandService builds one from each found device's id,
 * IP address and channel count and hands it to the search callback.
 */
package com.velravik.sdk.device.bean;

/**
 * 局域网搜索到的设备
 */
public class LocalDevice {
    private final String device_id;
    private final String ip;
    private final int channel_num;

    public LocalDevice(String device_id, String ip, int channel_num) {
        this.device_id = device_id;
        this.ip = ip;
        this.channel_num = channel_num;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getIp() {
        return ip;
    }

    public int getChannel_num() {
        return channel_num;
    }
}
