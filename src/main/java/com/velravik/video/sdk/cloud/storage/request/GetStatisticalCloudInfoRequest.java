/*
 * Builds the statistics request for one service type, sending the type's number in the body.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;

/**
 * 获取用户产品统计信息 (action "GetStatisticalCloudInfo"); the body follows the server's field names.
 */
public class GetStatisticalCloudInfoRequest extends BaseVideoRequest {

    public Body body = new Body();

    public GetStatisticalCloudInfoRequest(int requestId, ServiceType serviceType) {
        super("GetStatisticalCloudInfo", requestId);
        // A null serviceType throws NullPointerException before any request object is complete.
        body.service_type = serviceType.getNum();
    }

    public static class Body {
        public int service_type;
    }
}
