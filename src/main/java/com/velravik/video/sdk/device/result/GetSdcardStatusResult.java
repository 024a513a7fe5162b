/*
 * Result for getSdcardStatus, holding the request id and, when supplied, the SdStatus returned for
 * the card.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.SdStatus;

public class GetSdcardStatusResult extends DeviceResult {

    private SdStatus status;
    
    public GetSdcardStatusResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getSdcardStatus;
    }
    
    /**
     * Reuses the id-only constructor for the id and command before attaching the status.
     */
    public GetSdcardStatusResult( int requestId, SdStatus status) {
        this( requestId);
        this.status = status;
    }
    
    /**
     * Returns null if only a request id was given.
     */
    public SdStatus getStatus() {
        return status;
    }
}
