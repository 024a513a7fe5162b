/*
 * Tags one request id's answer with the ptzCtrl command and carries no payload.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * PtzCtrlResult
 */
public class PtzCtrlResult extends DeviceResult {
    public PtzCtrlResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.ptzCtrl;
    }
}
