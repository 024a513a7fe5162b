/*
 * Subclass of the library's record info that only forwards to its constructor, giving the timeline
 * package its own type.
 */
package com.zenlavex.homemate.device.velravik.timeview;

import com.velravik.video.sdk.device.constant.RecordType;

/**
 * 时间线上的一段录像：开始时间（毫秒）和时长（毫秒）
 */
public class CloudRecordInfo extends com.velravik.cloud.CloudRecordInfo {
    private static final long serialVersionUID = 1L;

    public CloudRecordInfo(String deviceId, int channel, long startTime, long length, RecordType recordType) {
        super(deviceId, channel, startTime, length, recordType);
    }
}
