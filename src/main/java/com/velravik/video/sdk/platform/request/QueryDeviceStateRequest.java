/*
 * Builds a request whose body holds the list of device ids to query, with the name and request id
 * passed to BaseVideoRequest.
 */
package com.velravik.video.sdk.platform.request;

import java.util.List;

public class QueryDeviceStateRequest extends BaseVideoRequest {

    public Body body = new Body();

    public QueryDeviceStateRequest(int request_id, List<String> device_ids) {
        super("QueryDeviceState", request_id);
        // The list is assigned, not copied, and null is not replaced.
        body.device_ids = device_ids;
    }


    private class Body {

        public List<String> device_ids;

    }
}
