/*
 * Answer to setChannel for one request id, with no payload.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetChannelResult
 */
public class SetChannelResult extends DeviceResult {
    public SetChannelResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setChannel;
    }
}
