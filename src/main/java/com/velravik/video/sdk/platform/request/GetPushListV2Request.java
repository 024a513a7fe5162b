/*
 * Builds an unpaged "GetPushListV2" request for one device's entries between startTime and
 * endTime, limited to size entries sent as total_num.
 */
package com.velravik.video.sdk.platform.request;

public class GetPushListV2Request extends BaseVideoRequest {
    public GetPushListV2Request(int requestId,
                                String deviceId, long startTime, long endTime, int size) {
        super("GetPushListV2", requestId);
        body.device_id = deviceId;
        // msg_type is always 0, and callers cannot pick a type.
        body.msg_type = 0;
        body.start_time = startTime;
        body.end_time = endTime;
        body.total_num = size;
    }
    private class Body {
        public String device_id;
        public int msg_type;
        public long start_time;
        public long end_time;
        public int total_num;
    }
    public Body body = new Body();
}
