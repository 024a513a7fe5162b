/*
 * Tags the answer to smartHomeDelPair with its request id; it has no further fields.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SmartHomeDelPairResult
 */
public class SmartHomeDelPairResult extends DeviceResult {
    public SmartHomeDelPairResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.smartHomeDelPair;
    }
}
