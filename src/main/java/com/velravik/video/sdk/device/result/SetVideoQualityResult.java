/*
 * Tags the answer to setVideoQuality with its request id; it carries no other data.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetVideoQualityResult
 */
public class SetVideoQualityResult extends DeviceResult {
    public SetVideoQualityResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setVideoQuality;
    }
}
