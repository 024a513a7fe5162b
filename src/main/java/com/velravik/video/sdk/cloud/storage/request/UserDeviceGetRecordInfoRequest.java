/*
 * Asks for the play information of the cloud recording on one device channel that starts at a
 * given time.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;

/**
 * 获取一段云录像的播放信息 (action "UserDeviceGetRecordInfo"); the body follows the server's field names.
 */
public class UserDeviceGetRecordInfoRequest extends BaseVideoRequest {

    public Body body = new Body();

    /**
     * deviceId and beginTime go into the body unchecked. The channel is sent as chan_no.
     */
    public UserDeviceGetRecordInfoRequest(int requestId, String deviceId, int channel, long beginTime) {
        super("UserDeviceGetRecordInfo", requestId);
        body.device_id = deviceId;
        body.chan_no = channel;
        body.begin_time = beginTime;
    }

    public static class Body {
        public String device_id;
        public int chan_no;
        public long begin_time;
    }
}
