/*
 * Builds a "GetDeviceFeature" request for the given device ids, keeping the caller's list by
 * reference instead of copying it.
 */
package com.velravik.video.sdk.platform.request;

import java.util.List;

public class GetDeviceFeatureRequest extends BaseVideoRequest {

    public GetDeviceFeatureRequest(int requestId, List<String> deviceIds) {
        super("GetDeviceFeature", requestId);
        body.device_ids = deviceIds;
    }

    private class Body {
        public List<String> device_ids;
    }
    public Body body = new Body();
}
