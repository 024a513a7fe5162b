/*
 * Builds a request whose body pairs a device id with a total-days count. No range check is made on
 * total_days, so zero or negative values pass through unchanged.
 */
package com.velravik.video.sdk.platform.request;

public class RecordSetRequest extends BaseVideoRequest {

    public Body body = new Body();

    public RecordSetRequest(int request_id, String device_id, int total_days) {
        super("RecordSet", request_id);
        // create body
        body.device_id = device_id;
        body.total_days  =total_days;
    }


    private class Body {
        public String device_id;
        public int total_days;
    }
}
