package com.velravik.video.sdk.cloud.storage.response;

/**
 * 一项可购买的服务; the fields follow the server's names.
 */
public class GetDanaServicesListResponse {
    public int service_id;
    public int service_type;
    public int service_state;
    public String service_name;
    public String desc;
}
