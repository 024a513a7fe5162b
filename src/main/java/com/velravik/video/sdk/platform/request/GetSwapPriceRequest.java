/*
 * Builds a "GetSwapPrice" request carrying a double total_fee and the currency and tocurrency
 * strings, all passed through unchanged and unchecked.
 */
package com.velravik.video.sdk.platform.request;

public class GetSwapPriceRequest extends BaseVideoRequest {
    public GetSwapPriceRequest(int requestId, double total_fee, String currency, String tocurrency) {
        super("GetSwapPrice", requestId);
        body.total_fee = total_fee;
        body.currency = currency;
        body.tocurrency = tocurrency;
    }
    private class Body {
        public double total_fee;
        public String currency;
        public String tocurrency;
    }

    public Body body = new Body();
}
