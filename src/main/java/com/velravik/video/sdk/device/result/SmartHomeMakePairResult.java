/*
 * Answer to smartHomeMakePair for one request id; only the id and the command are set.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SmartHomeMakePairResult
 */
public class SmartHomeMakePairResult extends DeviceResult {
    public SmartHomeMakePairResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.smartHomeMakePair;
    }
}
