/*
 * Builds a paged request for one device channel. The page number and page size go to
 * BaseVideoRequest, while the body holds the device id and channel number.
 */
package com.velravik.video.sdk.platform.request;

public class RecordListRequest  extends BaseVideoRequest{

    public Body body = new Body();

    public RecordListRequest(int request_id,String device_id,int chan_no,int page_no,int page_size) {
        super("RecordList", request_id,page_no,page_size);
        body.device_id = device_id;
        body.chan_no = chan_no;
    }

    private class Body {
        public String device_id;
        public int chan_no;
    }
}
