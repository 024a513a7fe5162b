/*
 * Answer to recordPlayByVideoRaw for one request id; only the id and the command are set.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * RecordPlayByVideoRawResult
 */
public class RecordPlayByVideoRawResult extends DeviceResult {
    public RecordPlayByVideoRawResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.recordPlayByVideoRaw;
    }
}
