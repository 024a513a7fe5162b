/*
 * Result with no payload for the apModeSetNetwork command; it records only the request id and
 * command tag.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class ApModeSetNetworkResult extends DeviceResult {
    
    public ApModeSetNetworkResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.apModeSetNetwork;
    }
}
