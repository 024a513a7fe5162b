/*
 * Tags the answer to setChannelAdv with its request id; it has no further fields.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetChannelAdvResult
 */
public class SetChannelAdvResult extends DeviceResult {
    public SetChannelAdvResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setChannelAdv;
    }
}
