/*
 * Builds a paged request whose body names a center device and a device. It passes the name string,
 * request id, page number and page size to BaseVideoRequest.
 */
package com.velravik.video.sdk.platform.request;

public class PushMsgAdvListRequest extends BaseVideoRequest {

    public Body body = new Body();

    public PushMsgAdvListRequest(int request_id, String center_device_id, String device_id, int page_no, int page_size) {
        super("PushMsgAdvList", request_id, page_no, page_size);
        // create body
        body.device_id = device_id;
        body.center_device_id = center_device_id;
        // A null device id becomes an empty string, so this body field is never null. The center
        // device id below gets the same treatment.
        if (body.device_id == null) {
            body.device_id = "";
        }

        if (body.center_device_id == null) {
            body.center_device_id = "";
        }
    }

    private class Body {
        public String center_device_id;
        public String device_id;
    }
}
