/*
 * Builds a request that records a read time for one device. The given sn is stored as device_id,
 * and the long read_time goes into the body.
 */
package com.velravik.video.sdk.platform.request;

public class SetDevMsgReadTimeRequest extends BaseVideoRequest {

    private Body body = new Body();

    public SetDevMsgReadTimeRequest(int request_id, String sn, long read_time) {

        super("SetDevMsgReadTime", request_id);
        body.device_id = sn;
        // msg_type is fixed at 0, and the constructor offers no way to set another value.
        body.msg_type = 0;
        body.read_time = read_time;

    }

    class Body {

        String device_id;
        int msg_type;
        long read_time;

    }


}
