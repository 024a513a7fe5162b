/*
 * Tags the answer to setOrientation with its request id; it carries no other data.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetOrientationResult
 */
public class SetOrientationResult extends DeviceResult {
    public SetOrientationResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setOrientation;
    }
}
