/*
 * Result for getPowerFrequency, holding the request id and, optionally, the PowerFrequency
 * constant returned for the request.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.constant.PowerFrequency;

public class GetPowerFrequencyResult extends DeviceResult {
    
    private PowerFrequency frequency;

    public GetPowerFrequencyResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getPowerFrequency;
    }
    
    /**
     * Delegates to the id-only constructor so the command tag is set, then keeps the frequency.
     */
    public GetPowerFrequencyResult( int requestId, PowerFrequency frequency) {
        this( requestId);
        this.frequency = frequency;
    }
    
    /**
     * Returns null if the result was created with only a request id.
     */
    public PowerFrequency getPowerFrequency() {
        return frequency;
    }
}
