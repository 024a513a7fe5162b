/*
 * Holds one of the user's cloud services as the server returns it. It covers the service itself,
 * its space use, the device channel it is bound to, its active period, its storage location, and
 * its photo settings and address.
 */
package com.velravik.video.sdk.cloud.storage.response;

/**
 * 用户的一个云服务; times in seconds; the fields follow the server's names.
 */
public class GetUserCloudInfoResponse {
    public String id;
    public String cloud_id;
    public String order_id;
    public int service_id;
    public int service_type;
    public int service_state;
    public String service_name;
    public String desc;
    public int space_size;
    public long used_space_size;
    public int time_len;
    public String device_id;
    public int chan_no;
    public int b_used;
    public String country;
    public long start_time;
    public long expire_time;
    public String site_path;
    public int save_site;
    public String cloud_url;
    public String cloud_bucket;
    public String photo_param;
    public String photo_url;
}
