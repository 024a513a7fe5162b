/*
 * Immutable holder pairing a device with the list of SD card recordings to play. Each recording is
 * a nested value class with an id, a channel and a start time. Both the outer list and the nested
 * values are set once in constructors and exposed only through getters.
 */
package com.velravik.player.entity;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

/**
 * 一台设备要播放的SD卡录像
 */
public class SdRecordDevice {
    private final Device device;
    private final List<SdRecord> sdRecords;

    public SdRecordDevice(Device device, List<SdRecord> sdRecords) {
        this.device = device;
        this.sdRecords = sdRecords;
    }

    public Device getDevice() {
        return device;
    }

    public List<SdRecord> getSdRecords() {
        return sdRecords;
    }

    /** 一段SD卡录像：通道（从1开始）与开始时间（秒） */
    public static class SdRecord {
        private final String id;
        private final int channel;
        private final long startTime;

        public SdRecord(String id, int channel, long startTime) {
            this.id = id;
            this.channel = channel;
            this.startTime = startTime;
        }

        public String getId() {
            return id;
        }

        public int getChannel() {
            return channel;
        }

        public long getStartTime() {
            return startTime;
        }
    }
}
