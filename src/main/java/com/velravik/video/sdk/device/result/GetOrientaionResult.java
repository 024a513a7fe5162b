/*
 * Result for getOrientation, holding the request id and, optionally, the Orientation constant
 * returned by the request.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.constant.Orientation;

public class GetOrientaionResult extends DeviceResult {

    private Orientation orientaion;
    
    public GetOrientaionResult( int requestId) {
        this.requestId = requestId;
        reqCmd = DeviceCmd.getOrientation;
    }

    /**
     * Runs the id-only constructor first so the command tag is set, then stores the orientation.
     */
    public GetOrientaionResult( int requestId, Orientation orientation) {
        this( requestId);
        orientaion = orientation;
    }
    
    /**
     * Returns null when the result was built with only a request id.
     */
    public Orientation getOrientation() {
        return orientaion;
    }
}
