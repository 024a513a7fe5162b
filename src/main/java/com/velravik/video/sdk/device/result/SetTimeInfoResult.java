/*
 * Answer to setTimeInfo for one request id, with no payload.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetTimeInfoResult
 */
public class SetTimeInfoResult extends DeviceResult {
    public SetTimeInfoResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setTimeInfo;
    }
}
