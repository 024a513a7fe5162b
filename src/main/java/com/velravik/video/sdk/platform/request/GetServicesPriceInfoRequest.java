/*
 * Builds a "GetServicesPriceInfo" request for one cloud service's id, a length in days and a
 * country.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.Country;
import com.velravik.video.sdk.platform.entity.CloudService;

public class GetServicesPriceInfoRequest extends BaseVideoRequest {
    public GetServicesPriceInfoRequest(int requestId,
            CloudService service, int days, Country country) {
        super("GetServicesPriceInfo", requestId);
        body.service_id = service.getId();
        body.time_len = days;
        // The country is sent as its getAbbr() value, and a null service or country throws
        // NullPointerException in this constructor.
        body.country = country.getAbbr();
    }
    private class Body {
        public int service_id;
        public int time_len;
        public String country;
    }

    public Body body = new Body();
}
