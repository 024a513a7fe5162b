/*
 * Answer to setBcInfo for one request id, with no payload.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetBcInfoResult
 */
public class SetBcInfoResult extends DeviceResult {
    public SetBcInfoResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setBcInfo;
    }
}
