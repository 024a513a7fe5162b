/*
 * Serializable record of one recorded segment: a start time as a long, a record type enum and an
 * int length, in plain get/set pairs.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.video.sdk.device.constant.RecordType;
import java.io.Serializable;

/**
 * SD 卡录像段; startTime in seconds, length in seconds
 */
public class RecordInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private long startTime;
    private RecordType recordType;
    /**
     * The segment ends at startTime + length, e.g. a start of 1000 and a length of 60 end at 1060.
     */
    private int length;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public RecordType getRecordType() {
        return recordType;
    }

    public void setRecordType(RecordType recordType) {
        this.recordType = recordType;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
