/*
 * Builds a paged "GetCountryCodes" request whose only body field, ipaddr, is always an empty
 * string.
 */
package com.velravik.video.sdk.platform.request;

public class GetCountryCodesRequest extends BaseVideoRequest {
    public GetCountryCodesRequest(int reqId, int page, int pageSize) {
        super("GetCountryCodes", reqId, page, pageSize);
        body.ipaddr = "";
    }
    private class Body {
        public String ipaddr;
    }
    public Body body = new Body();
}
