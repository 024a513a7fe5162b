/*
 * Serializable record of one NVR channel as plain get/set pairs: its number, the id of the device
 * on it, an alias, a channel type and a status enum, and an int record switch. alias, recordSwitch
 * and the two tmp fields have package access, so classes in this package can read or write them
 * without going through the setters.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.DanaNvrChannelType;
import com.velravik.video.sdk.device.constant.DanaNvrChannelStatus;
import java.io.Serializable;

/**
 * nvr 通道信息; the tmp fields keep the last values the device accepted
 */
public class DanaNvrChannelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int channel;
    private String deviceId;
    String alias;
    private DanaNvrChannelType deviceType;
    private DanaNvrChannelStatus status;
    /**
     * A raw int, and the setter takes any value with no range check.
     */
    int recordSwitch;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public DanaNvrChannelType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DanaNvrChannelType deviceType) {
        this.deviceType = deviceType;
    }

    public DanaNvrChannelStatus getStatus() {
        return status;
    }

    public void setStatus(DanaNvrChannelStatus status) {
        this.status = status;
    }

    public int getRecordSwitch() {
        return recordSwitch;
    }

    public void setRecordSwitch(int recordSwitch) {
        this.recordSwitch = recordSwitch;
    }

    /**
     * Neither field has an accessor, so only classes in this package can reach them.
     */
    String tmpAlias;
    int tmpRecordSwitch;

    /**
     * Reads the same field as getDeviceType, so the two getters always agree, and setDeviceType is
     * the only setter behind both.
     */
    public DanaNvrChannelType getChannelType() {
        return deviceType;
    }
}
