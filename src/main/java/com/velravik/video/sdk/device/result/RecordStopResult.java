/*
 * Answer to recordStop for one request id, with no further data.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * RecordStopResult
 */
public class RecordStopResult extends DeviceResult {
    public RecordStopResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.recordStop;
    }
}
