/*
 * Builds a "HandleUserDeviceShare" request naming a device and a message id, with an int action
 * passed through without any range check.
 */
package com.velravik.video.sdk.platform.request;

public class HandleUserDeviceShareRequest extends BaseVideoRequest {
    public HandleUserDeviceShareRequest(int requestId,
            String device_id, int action, String msg_id) {
        super("HandleUserDeviceShare", requestId);
        body.device_id = device_id;
        body.action = action;
        body.msg_id = msg_id;
    }
    private class Body {
        public String device_id;
        public int action;
        public String msg_id;
    }
    public Body body = new Body();
}
