/*
 * Focus-control result with no payload, holding the request id and DeviceCmd.focusCtrl.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class FocusCtrlResult extends DeviceResult {
    
    public FocusCtrlResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.focusCtrl;
    }
}
