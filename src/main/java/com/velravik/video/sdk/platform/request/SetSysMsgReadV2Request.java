/*
 * Builds a request whose body holds a string message id. The body field here is private, unlike
 * most sibling requests.
 */
package com.velravik.video.sdk.platform.request;

public class SetSysMsgReadV2Request extends BaseVideoRequest {

    private Body body = new Body();

    public SetSysMsgReadV2Request(int request_id, String msg_id) {
        super("SetSysMsgReadV2", request_id);
        // create body
        body.msg_id = msg_id;
    }

    public class Body {
        String msg_id;
    }
}
