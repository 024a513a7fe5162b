/*
 * Builds a request whose body carries a single integer query_type, with the name and request id
 * passed to BaseVideoRequest.
 */
package com.velravik.video.sdk.platform.request;

public class ServicetypeListRequest extends BaseVideoRequest {

    public Body body = new Body();


    public ServicetypeListRequest(int request_id, int query_type) {
        super("ServicetypeList", request_id);
        body.query_type = query_type;
    }


    private class Body {

        public int query_type;
    }

}
