/*
 * Builds a "GetDevMsgAbstract" request for several devices and one push message type, which is
 * sent as its numeric code.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.comm.constant.PushMsgType;

import java.util.List;

public class GetDevMsgAbstractRequest extends BaseVideoRequest {
    public GetDevMsgAbstractRequest(int requestId, List<String> deviceIds, PushMsgType msgType) {
        super("GetDevMsgAbstract", requestId);
        // toArray copies the list into a new array, and a null list throws NullPointerException
        // here.
        body.device_ids = deviceIds.toArray(new String[deviceIds.size()]);
        body.msg_type = msgType.getNum();
    }

    class Body {
        String[] device_ids;
        int msg_type;
    }
    private Body body = new Body();

}
