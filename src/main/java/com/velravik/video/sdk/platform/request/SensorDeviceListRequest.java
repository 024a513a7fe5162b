/*
 * Builds a paged request whose body lists center device ids. Page number and page size go to
 * BaseVideoRequest, and the list is stored by reference.
 */
package com.velravik.video.sdk.platform.request;

import java.util.List;

public class SensorDeviceListRequest extends BaseVideoRequest {

    public Body body = new Body();

    public SensorDeviceListRequest(int request_id, List<String> center_device_ids,int page_no, int page_size) {
        super("SensorDeviceList", request_id, page_no, page_size);
        // create body
        body.center_device_ids = center_device_ids;
    }


    private class Body {

        public List<String> center_device_ids;
    }
}
