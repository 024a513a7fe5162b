/*
 * Builds a "GetPosInfo" request that turns each LocationBaseInfo into an AddressInfo holding its
 * location and IP address. The address type is sent as the string from AddressType.getAddress().
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.AddressType;
import com.velravik.video.sdk.platform.entity.LocationBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class GetPosInfoRequest extends BaseVideoRequest {
    public GetPosInfoRequest(int requestId, AddressType addressType, List<LocationBaseInfo> locationBaseInfoList) {
        super("GetPosInfo", requestId);
        List<AddressInfo> infos = new ArrayList<>();
        // Entries keep the input order, an empty list gives an empty address_info, and a null list
        // throws NullPointerException.
        for (LocationBaseInfo locationInfo : locationBaseInfoList) {
            AddressInfo addressInfo =
                    new AddressInfo(locationInfo.getLocation(), locationInfo.getIpAddress());
            infos.add(addressInfo);
        }
        body.address_type = addressType.getAddress();
        body.address_info = infos;
    }

    private class Body {
        public String address_type;
        public List<AddressInfo> address_info;
    }

    private class AddressInfo {
        public String location;
        public String ipaddr;

        public AddressInfo(String location, String ipAddr) {
            this.location = location;
            this.ipaddr = ipAddr;
        }
    }
    /**
     * Field initializers run before the constructor body, so this body already exists when the
     * assignments above use it.
     */
    private Body body = new Body();
}
