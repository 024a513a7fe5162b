package com.velravik.video.sdk.cloud.storage.response;

/**
 * 一个免费服务包; package_param is a JSON array of GetFreeServiceChildResponse; the fields follow the server's names.
 */
public class GetFreeServiceResponse {
    public int package_id;
    public long expire_time;
    public String package_param;
}
