/*
 * Builds a request that reports an integer state for a push id and a user id. Both strings go into
 * the body unchecked, so a null stays null.
 */
package com.velravik.video.sdk.platform.request;

public class ReportDoorBellStateRequest extends BaseVideoRequest {

    public Body body = new Body();

    public ReportDoorBellStateRequest(int request_id, String push_id, String user_id, int state) {
        super("ReportDoorBellState", request_id);
        // create body
        body.push_id = push_id;
        body.user_id = user_id;
        body.state = state;

    }


    private class Body {

        public String push_id;
        public String user_id;
        public int state;
    }
}
