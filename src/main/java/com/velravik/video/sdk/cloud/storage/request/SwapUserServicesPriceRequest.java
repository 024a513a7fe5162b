/*
 * Carries a price total together with its current currency and the currency to convert it into;
 * both currencies are reduced to their names.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.cloud.storage.constant.Currency;

/**
 * 按新币种换算价格 (action "SwapUserServicesPrice"); the body follows the server's field names.
 */
public class SwapUserServicesPriceRequest extends BaseVideoRequest {

    public Body body = new Body();

    /**
     * Both Currency arguments must be non-null, since getName is called on each. The total is sent
     * unchanged as a float.
     */
    public SwapUserServicesPriceRequest(int requestId, float totalFee, Currency currency, Currency newCurrency) {
        super("SwapUserServicesPrice", requestId);
        body.total_fee = totalFee;
        body.currency = currency.getName();
        body.new_currency = newCurrency.getName();
    }

    public static class Body {
        public float total_fee;
        public String currency;
        public String new_currency;
    }
}
