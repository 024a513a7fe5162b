/*
 * Builds a request whose body carries one integer id, with the name and request id passed to
 * BaseVideoRequest.
 */
package com.velravik.video.sdk.platform.request;

public class SysPushSetReadRequest extends BaseVideoRequest {

    public Body body = new Body();

    public SysPushSetReadRequest(int request_id, int id) {
        super("SysPushSetRead", request_id);
        body.id = id;
    }


    private class Body {
        public int id;
    }

}
