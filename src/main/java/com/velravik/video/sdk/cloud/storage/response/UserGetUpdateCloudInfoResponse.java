package com.velravik.video.sdk.cloud.storage.response;

/**
 * 续费 / 升级的价格; the fields follow the server's names.
 */
public class UserGetUpdateCloudInfoResponse {
    public float total_fee;
    public String currency;
}
