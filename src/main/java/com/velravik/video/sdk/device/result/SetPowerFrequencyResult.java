/*
 * Tags the answer to setPowerFrequency with its request id; it has no further fields.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetPowerFrequencyResult
 */
public class SetPowerFrequencyResult extends DeviceResult {
    public SetPowerFrequencyResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setPowerFrequency;
    }
}
