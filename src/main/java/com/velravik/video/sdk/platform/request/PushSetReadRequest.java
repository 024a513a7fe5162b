/*
 * Builds a request that carries one integer message id in its body, next to the name and request
 * id given to BaseVideoRequest.
 */
package com.velravik.video.sdk.platform.request;

public class PushSetReadRequest extends BaseVideoRequest {

    // body
    public Body body = new Body();

    public PushSetReadRequest(int request_id, int msg_id) {
        super("PushSetRead", request_id);
        // create body
        body.msg_id = msg_id;
    }


    private class Body {
        public int msg_id;
    }
}
