/*
 * Builds the query for the purchasable service list of one service type, sending the type's number
 * in the body.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;

/**
 * 获取可购买的服务列表 (action "GetDanaServicesList"); the body follows the server's field names.
 */
public class GetDanaServicesListRequest extends BaseVideoRequest {

    public Body body = new Body();

    public GetDanaServicesListRequest(int requestId, ServiceType serviceType) {
        super("GetDanaServicesList", requestId);
        // A null serviceType throws NullPointerException here.
        body.service_type = serviceType.getNum();
    }

    public static class Body {
        public int service_type;
    }
}
