/*
 * Builds an unpaged "GetDevMsgList" request for one device's messages of a single type between
 * startTime and endTime, capped at totalNum entries.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.comm.constant.PushMsgType;

public class GetDevMsgListRequest extends BaseVideoRequest{
    public GetDevMsgListRequest(int request_id, String deviceId, PushMsgType msgType,
            long startTime, long endTime, int totalNum) {
        super("GetDevMsgList", request_id);
        body.device_id = deviceId;
        // The type is stored as its getNum() code, so a null msgType throws here.
        body.msg_type = msgType.getNum();
        body.start_time = startTime;
        body.end_time = endTime;
        body.total_num = totalNum;
    }

    public class Body {
        String device_id;
        int msg_type;
        long start_time;
        long end_time;
        int total_num;// 请求的条数
    }
    public Body body = new Body();
}
