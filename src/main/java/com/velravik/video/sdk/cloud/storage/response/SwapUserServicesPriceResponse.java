package com.velravik.video.sdk.cloud.storage.response;

/**
 * 换算后的价格; the fields follow the server's names.
 */
public class SwapUserServicesPriceResponse {
    public float total_fee;
    public String currency;
}
