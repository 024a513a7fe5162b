/*
 * Serializable snapshot of a device's basic details: API and ROM version strings, channel count,
 * id, a numeric type, name, serial number, and the SD card's free and total sizes. They are held
 * in plain fields with get/set pairs, with no checks and no derived values.
 */
package com.velravik.video.sdk.device.entity;

import java.io.Serializable;

/**
 * 设备基本信息
 */
public class DeviceDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    private String apiVersion;
    private int channelNum;
    private String deviceId;
    /**
     * A raw int, while LanDevice keeps its type as a DeviceType enum; nothing here converts
     * between the two.
     */
    private int deviceType;
    private String name;
    private String romVersion;
    /**
     * Both SD sizes are longs, so counts beyond Integer.MAX_VALUE fit, and free is not checked
     * against total.
     */
    private long sdcardFree;
    private long sdcardSize;
    private String sn;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public void setRomVersion(String romVersion) {
        this.romVersion = romVersion;
    }

    public long getSdcardFree() {
        return sdcardFree;
    }

    public void setSdcardFree(long sdcardFree) {
        this.sdcardFree = sdcardFree;
    }

    public long getSdcardSize() {
        return sdcardSize;
    }

    public void setSdcardSize(long sdcardSize) {
        this.sdcardSize = sdcardSize;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
