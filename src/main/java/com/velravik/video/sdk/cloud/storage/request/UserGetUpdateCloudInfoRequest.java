/*
 * Collects an existing service's id and order with the wanted service, space, time length and
 * count, plus the country's abbreviation, into one request body.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.cloud.storage.constant.Country;

/**
 * 获取续费 / 升级的价格 (action "UserGetUpdateCloudInfo"); the body follows the server's field names.
 */
public class UserGetUpdateCloudInfoRequest extends BaseVideoRequest {

    public Body body = new Body();

    /**
     * country must be non-null because getAbbr is called on it. The numeric arguments are copied
     * without range checks, so zero or negative values are sent as given.
     */
    public UserGetUpdateCloudInfoRequest(int requestId, String id, String orderId, int serviceId, int spaceSize, int timeLen, int num, Country country) {
        super("UserGetUpdateCloudInfo", requestId);
        body.id = id;
        body.order_id = orderId;
        body.service_id = serviceId;
        body.space_size = spaceSize;
        body.time_len = timeLen;
        body.num = num;
        body.country = country.getAbbr();
    }

    public static class Body {
        public String id;
        public String order_id;
        public int service_id;
        public int space_size;
        public int time_len;
        public int num;
        public String country;
    }
}
