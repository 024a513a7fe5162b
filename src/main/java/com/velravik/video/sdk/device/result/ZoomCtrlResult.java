/*
 * Answer to zoomCtrl for one request id, with no payload.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

/**
 * ZoomCtrlResult
 */
public class ZoomCtrlResult extends DeviceResult {
    public ZoomCtrlResult(int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.zoomCtrl;
    }
}
