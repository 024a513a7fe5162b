package com.velravik.video.sdk.cloud.storage.response;

/**
 * 服务价格; the fields follow the server's names.
 */
public class GetUserServicePricesInfoResponse {
    public float total_fee;
    public String currency;
}
