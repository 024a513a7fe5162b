/*
 * Answer to setNetInfo for one request id, with no payload.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetNetInfoResult
 */
public class SetNetInfoResult extends DeviceResult {
    public SetNetInfoResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setNetInfo;
    }
}
