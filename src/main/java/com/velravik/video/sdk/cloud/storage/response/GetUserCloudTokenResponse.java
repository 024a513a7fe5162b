package com.velravik.video.sdk.cloud.storage.response;

/**
 * 用户云盘的临时凭证; cloud_expireTime like 2020-01-01T00:00:00Z; the fields follow the server's names.
 */
public class GetUserCloudTokenResponse {
    public String cloud_keyId;
    public String cloud_keySecret;
    public String cloud_token;
    public String cloud_expireTime;
}
