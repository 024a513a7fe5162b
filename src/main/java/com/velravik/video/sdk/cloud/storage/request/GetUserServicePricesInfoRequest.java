/*
 * Builds the price query for one service with a chosen time length, space size, country and count,
 * all of which the constructor copies into the body.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.cloud.storage.constant.Country;

/**
 * 获取服务价格 (action "GetUserServicePricesInfo"); the body follows the server's field names.
 */
public class GetUserServicePricesInfoRequest extends BaseVideoRequest {

    public Body body = new Body();

    public GetUserServicePricesInfoRequest(int requestId, int serviceId, int timeLen, int spaceSize, Country country, int num) {
        super("GetUserServicePricesInfo", requestId);
        body.service_id = serviceId;
        body.time_len = timeLen;
        body.space_size = spaceSize;
        // The country goes out as its abbreviation string rather than a number, unlike the enum
        // fields in the other requests; a null country throws NullPointerException.
        body.country = country.getAbbr();
        body.num = num;
    }

    public static class Body {
        public int service_id;
        public int time_len;
        public int space_size;
        public String country;
        public int num;
    }
}
