/*
 * Builds a "GetCurrentCountryCode" request on page 1 with page size 0xFFFF (65535), whose body
 * list holds exactly one address entry with an empty location and an empty ipaddr.
 */
package com.velravik.video.sdk.platform.request;

import java.util.ArrayList;
import java.util.List;

public class GetCurrentCountryCodesRequest extends BaseVideoRequest {
    public GetCurrentCountryCodesRequest(int requestId) {
        super("GetCurrentCountryCode", requestId, 1, 0xFFFF);
        List<AddressInfo> info = new ArrayList<>();
        AddressInfo addrInfo = new AddressInfo();
        addrInfo.location = "";
        addrInfo.ipaddr = "";
        info.add(addrInfo);
        body.address_info = info;
    }

    private class Body {
        public List<AddressInfo> address_info;
    }

    private class AddressInfo {
        public String location;
        public String ipaddr;
    }
    public Body body = new Body();
}
