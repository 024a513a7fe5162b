/*
 * Builds a request whose body holds the int from PushStatus.getStatus. A null status throws
 * NullPointerException at that call.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PushStatus;

public class SetMsgPushStatusRequest extends BaseVideoRequest {


    public Body body = new Body();


    public SetMsgPushStatusRequest(int request_id, PushStatus status) {
        super("SetMsgPushStatus", request_id);
        // create body
        body.status = status.getStatus();
    }


    private class Body {
        public int status;
    }
}
