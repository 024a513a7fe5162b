/*
 * Builds a request whose body names a device id and a channel number, with the name and request id
 * passed to BaseVideoRequest.
 */
package com.velravik.video.sdk.platform.request;

public class UserDelCloudServiceRequest  extends BaseVideoRequest{

    public Body body = new Body();

    public UserDelCloudServiceRequest(int request_id,String device_id,int chan_no) {
        super("UserDelCloudService",request_id);
        body.device_id = device_id;
        body.chan_no = chan_no;
    }

    private class Body {

        public String device_id;
        public int chan_no;

    }
}
