/*
 * Tags the answer to setColorInfo with its request id; it carries no other data.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetColorInfoResult
 */
public class SetColorInfoResult extends DeviceResult {
    public SetColorInfoResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setColorInfo;
    }
}
