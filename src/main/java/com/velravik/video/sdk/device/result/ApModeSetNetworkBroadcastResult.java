/*
 * Result with no payload for the apModeSetNetworkBroadcast command; only the request id and
 * command tag are set.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class ApModeSetNetworkBroadcastResult extends DeviceResult {
    
    public ApModeSetNetworkBroadcastResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.apModeSetNetworkBroadcast;
    }
}
