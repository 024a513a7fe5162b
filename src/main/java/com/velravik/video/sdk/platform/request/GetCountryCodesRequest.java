package com.velravik.video.sdk.platform.request;

public class GetCountryCodesRequest extends BaseVideoRequest {
    public GetCountryCodesRequest(int reqId, int page, int pageSize) {
        // Arguments go in pageSize, page order here, unlike the page, pageSize order used by the
        // other requests.
        super("GetCountryCodes", reqId, pageSize, page);
        // ipaddr is sent empty.
        body.ipaddr = "";
    }
    private class Body {
        public String ipaddr;
    }
    public Body body = new Body();
}
