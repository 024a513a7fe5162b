/*
 * Answer to sendData for one request id; only the id and the command are set.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * SendDataResult
 */
public class SendDataResult extends DeviceResult {
    public SendDataResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.sendData;
    }
}
