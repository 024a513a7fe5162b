/*
 * Builds an unpaged "GetSysMsgListV2" request bounded only by an end time and a requested entry
 * count, with no start time or device.
 */
package com.velravik.video.sdk.platform.request;

public class GetSysMsgListV2Request extends BaseVideoRequest {
    public GetSysMsgListV2Request(int request_id, long end_time, int total_num) {
        super("GetSysMsgListV2", request_id);
        body.end_time = end_time;
        body.total_num = total_num;
    }
    public class Body {
        long end_time;
        int total_num;// 请求的条数
    }
    private Body body = new Body();
}
