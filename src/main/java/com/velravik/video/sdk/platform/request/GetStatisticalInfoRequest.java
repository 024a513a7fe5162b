/*
 * Builds a "GetStatisticalInfo" request for a list of device ids.
 */
package com.velravik.video.sdk.platform.request;

import java.util.ArrayList;
import java.util.List;

public class GetStatisticalInfoRequest extends BaseVideoRequest {
    public GetStatisticalInfoRequest(int requestId, List<String> deviceIds) {
        super("GetStatisticalInfo", requestId);
        body.device_ids = deviceIds;

        // A null list is replaced by an empty ArrayList, so device_ids is never null once
        // construction ends.
        if (body.device_ids == null) {
            body.device_ids = new ArrayList<String>();
        }
    }
    private class Body {
        public List<String> device_ids;
    }
    public Body body = new Body();
}
