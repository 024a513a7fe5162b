/*
 * Holds one order as the server lists it: the ordered service with its size, duration and count,
 * the country and currency, the creation time, the state and the total fee.
 */
package com.velravik.video.sdk.cloud.storage.response;

/**
 * 一个订单; the fields follow the server's names.
 */
public class GetUserOrderCloudListResponse {
    public String order_id;
    public int service_id;
    public int service_type;
    public int service_state;
    public String service_name;
    public int space_size;
    public int time_len;
    public int num;
    public String country;
    public String currency;
    public long create_time;
    public int state;
    public float total_fee;
}
