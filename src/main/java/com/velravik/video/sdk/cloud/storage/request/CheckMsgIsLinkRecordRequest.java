/*
 * Builds the query that asks which alarm messages have linked cloud recordings, sending four
 * lists: message ids, device ids, channel numbers and message times.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import java.util.List;

/**
 * 查询报警消息是否有关联的云录像 (action "CheckMsgIsLinkRecord"); the body follows the server's field names.
 */
public class CheckMsgIsLinkRecordRequest extends BaseVideoRequest {

    public Body body = new Body();

    public CheckMsgIsLinkRecordRequest(int requestId, List<String> msgIdList, List<String> deviceIdList, List<Integer> channelList, List<Long> messageTimeList) {
        super("CheckMsgIsLinkRecord", requestId);
        // All four lists go in unchanged; nothing here checks that they have the same length, and
        // each list reference is shared with the caller.
        body.msg_ids = msgIdList;
        body.device_ids = deviceIdList;
        body.chan_nos = channelList;
        body.msg_times = messageTimeList;
    }

    public static class Body {
        public List<String> msg_ids;
        public List<String> device_ids;
        public List<Integer> chan_nos;
        public List<Long> msg_times;
    }
}
