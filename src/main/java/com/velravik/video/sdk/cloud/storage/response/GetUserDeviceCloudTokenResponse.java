package com.velravik.video.sdk.cloud.storage.response;

/**
 * 设备云录像的临时凭证; the fields follow the server's names.
 */
public class GetUserDeviceCloudTokenResponse {
    public String cloud_keyId;
    public String cloud_keySecret;
    public String cloud_token;
    public String cloud_expireTime;
}
