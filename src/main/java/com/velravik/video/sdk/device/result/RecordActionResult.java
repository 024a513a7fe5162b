/*
 * Tags the answer to recordAction with its request id; it has no further fields.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * RecordActionResult
 */
public class RecordActionResult extends DeviceResult {
    public RecordActionResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.recordAction;
    }
}
