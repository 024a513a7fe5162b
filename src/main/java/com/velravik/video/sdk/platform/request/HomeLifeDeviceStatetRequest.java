/*
 * Builds a "HomelifeDeviceState" request for the given device ids, keeping the caller's list by
 * reference, so a null list stays null.
 */
package com.velravik.video.sdk.platform.request;

import java.util.List;

public class HomeLifeDeviceStatetRequest extends BaseVideoRequest {
    public HomeLifeDeviceStatetRequest(int requestId, List<String> deviceIds) {
        super("HomelifeDeviceState", requestId);
        body.device_ids = deviceIds;
    }
    private class Body {
        public List<String> device_ids;
    }
    public Body body = new Body();
}
