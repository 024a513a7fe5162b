/*
 * Places an order for a cloud service, sending the chosen service, package, space, time length,
 * count and the country's abbreviation in one body.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.cloud.storage.constant.Country;

/**
 * 下单 (action "UserOrderCloudAdd"); the body follows the server's field names.
 */
public class UserOrderCloudAddRequest extends BaseVideoRequest {

    public Body body = new Body();

    /**
     * packageId is a String here, while SetFreeServiceRequest sends an int package_id. country
     * must be non-null, since only its abbreviation is sent.
     */
    public UserOrderCloudAddRequest(int requestId, String cloudInfoId, int serviceId, String packageId, int spaceSize, int timeLen, int num, Country country) {
        super("UserOrderCloudAdd", requestId);
        body.cloud_info_id = cloudInfoId;
        body.service_id = serviceId;
        body.package_id = packageId;
        body.space_size = spaceSize;
        body.time_len = timeLen;
        body.num = num;
        body.country = country.getAbbr();
    }

    public static class Body {
        public String cloud_info_id;
        public int service_id;
        public String package_id;
        public int space_size;
        public int time_len;
        public int num;
        public String country;
    }
}
