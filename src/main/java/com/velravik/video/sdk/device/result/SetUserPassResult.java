/*
 * Answer to setUserPass for one request id, with no payload.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetUserPassResult
 */
public class SetUserPassResult extends DeviceResult {
    public SetUserPassResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setUserPass;
    }
}
