/*
 * Builds the query for a user's cloud services of one type, together with device id and channel
 * lists that are put into the body as given.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import java.util.List;

/**
 * 获取用户的云服务 (action "GetUserCloudInfo"); the body follows the server's field names.
 */
public class GetUserCloudInfoRequest extends BaseVideoRequest {

    public Body body = new Body();

    public GetUserCloudInfoRequest(int requestId, ServiceType serviceType, List<String> deviceIdList, List<Integer> channelList) {
        super("GetUserCloudInfo", requestId);
        // A null serviceType throws NullPointerException; both lists are shared with the caller
        // and are not checked for matching length.
        body.service_type = serviceType.getNum();
        body.device_ids = deviceIdList;
        body.chan_nos = channelList;
    }

    public static class Body {
        public int service_type;
        public List<String> device_ids;
        public List<Integer> chan_nos;
    }
}
