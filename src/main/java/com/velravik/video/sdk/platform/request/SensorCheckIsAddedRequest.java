/*
 * Builds a request listing device ids to check. It passes 0 for both page number and page size to
 * the four-argument BaseVideoRequest constructor.
 */
package com.velravik.video.sdk.platform.request;

import java.util.List;

public class SensorCheckIsAddedRequest extends BaseVideoRequest {


    public Body body = new Body();

    public SensorCheckIsAddedRequest(int request_id, List<String> device_ids) {
        super("SensorCheckIsAdded", request_id, 0, 0);
        // create body
        body.device_ids = device_ids;
    }


    private class Body {
        public List<String> device_ids;
    }
}
