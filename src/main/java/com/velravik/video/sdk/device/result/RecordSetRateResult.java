/*
 * Tags the answer to recordSetRate with its request id; it carries no payload.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * RecordSetRateResult
 */
public class RecordSetRateResult extends DeviceResult {
    public RecordSetRateResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.recordSetRate;
    }
}
