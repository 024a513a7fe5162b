/*
 * Serializable value for one recording segment; all fields are set once in the constructor and
 * only read through getters.
 */
package com.velravik.cloud;

import com.velravik.video.sdk.device.constant.RecordType;

import java.io.Serializable;

/**
 * 一段录像（云录像或SD卡录像）：设备、通道、开始时间（毫秒）、时长（毫秒）和录像类型
 */
public class CloudRecordInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private int channel;
    private long startTime;
    private long length;
    private RecordType recordType;

    public CloudRecordInfo(String deviceId, int channel, long startTime, long length, RecordType recordType) {
        this.deviceId = deviceId;
        this.channel = channel;
        // startTime and length share the millisecond unit, so the segment ends at startTime +
        // length, for example 1000 and 5000 end at 6000.
        this.startTime = startTime;
        this.length = length;
        this.recordType = recordType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getLength() {
        return length;
    }

    public RecordType getRecordType() {
        return recordType;
    }
}
