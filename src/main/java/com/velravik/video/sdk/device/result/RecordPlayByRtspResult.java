/*
 * Answer to recordPlayByRtsp for one request id; only the id and command are set.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * RecordPlayByRtspResult
 */
public class RecordPlayByRtspResult extends DeviceResult {
    public RecordPlayByRtspResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.recordPlayByRtsp;
    }
}
