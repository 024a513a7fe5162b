/*
 * SD-card format result with no payload, holding the request id and formatSdcard.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class FormatSdcardResult extends DeviceResult {
    
    public FormatSdcardResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.formatSdcard;
    }
}
