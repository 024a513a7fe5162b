package com.velravik.video.sdk.cloud.storage.response;

/**
 * 免费服务包中的一项服务; the fields follow the server's names.
 */
public class GetFreeServiceChildResponse {
    public int service_id;
    public String service_name;
    public int service_type;
    public int service_state;
    public int space_size;
    public int time_len;
    public int num;
}
