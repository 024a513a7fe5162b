/*
 * Answer to setOsdInfo for one request id, with no payload.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetOsdInfoResult
 */
public class SetOsdInfoResult extends DeviceResult {
    public SetOsdInfoResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setOsdInfo;
    }
}
