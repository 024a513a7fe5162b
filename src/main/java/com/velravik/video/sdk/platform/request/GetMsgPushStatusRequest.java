/*
 * Builds a "GetMsgPushStatus" request; the body's status field is not set here and keeps its
 * default of 0.
 */
package com.velravik.video.sdk.platform.request;

public class GetMsgPushStatusRequest extends BaseVideoRequest{
    public GetMsgPushStatusRequest(int requestId) {
        super("GetMsgPushStatus", requestId);
    }
    private class Body {
        public int status;
    }
    public Body body = new Body();
}
