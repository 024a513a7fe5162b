/*
 * Asks for one page of the cloud recordings of a device channel on a queried date.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;

/**
 * 获取设备某天的云录像列表 (action "UserDeviceRecordList"); the body follows the server's field names.
 */
public class UserDeviceRecordListRequest extends BaseVideoRequest {

    public Body body = new Body();

    /**
     * Device, channel and date go in the body, while page and pageSize are written to the
     * inherited page and total_num fields instead.
     */
    public UserDeviceRecordListRequest(int requestId, String deviceId, int channel, long queryDate, int page, int pageSize) {
        super("UserDeviceRecordList", requestId);
        body.device_id = deviceId;
        body.chan_no = channel;
        body.query_date = queryDate;
        this.page = page;
        this.total_num = pageSize;
    }

    public static class Body {
        public String device_id;
        public int chan_no;
        public long query_date;
    }
}
