/*
 * Answer to setChannelName for one request id; only the id and the command are set.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SetChannelNameResult
 */
public class SetChannelNameResult extends DeviceResult {
    public SetChannelNameResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.setChannelName;
    }
}
