/*
 * Serializable bean for one cloud recording segment of a device channel, tagged PLAN or ALARM.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.CloudRecordType;
import java.io.Serializable;

/**
 * 一段云录像; startTime in seconds, length in seconds
 */
public class CloudRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private int channel;
    /**
     * Seconds, per the class comment; a segment with startTime 1000 and length 30 covers seconds
     * 1000 to 1030.
     */
    private long startTime;
    private int length;
    private CloudRecordType type;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public CloudRecordType getType() {
        return type;
    }

    public void setType(CloudRecordType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, e.g. CloudRecord[d1,0,1000,30,ALARM]; a null id
        // or type prints as null.
        return "CloudRecord[" + deviceId + "," + channel + "," + startTime + "," + length + "," + type + "]";
    }
}
