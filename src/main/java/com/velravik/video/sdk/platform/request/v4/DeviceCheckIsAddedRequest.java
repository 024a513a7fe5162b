/*
 * Builds the paged DeviceCheckIsAdded request for a list of device ids, passing page and total
 * count to the base constructor along with the command name.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

import java.util.List;

public class DeviceCheckIsAddedRequest extends V4BaseRequest {

    public Body body;

    public DeviceCheckIsAddedRequest(int requestId, List<String> deviceIds, int page, int totalNum) {
        super("DeviceCheckIsAdded", requestId, page, totalNum);
        body = new Body();
        body.device_ids = deviceIds;
    }

    private class Body {
        public List<String> device_ids;
    }
}
