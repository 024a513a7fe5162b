/*
 * Result with no payload for the destroy request, tagged with DeviceCmd.destory and the caller's
 * request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class DestroyResult extends DeviceResult {
    
    public DestroyResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.destory;
    }
}
