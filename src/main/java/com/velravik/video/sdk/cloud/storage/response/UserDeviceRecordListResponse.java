package com.velravik.video.sdk.cloud.storage.response;

/**
 * 一段云录像; the fields follow the server's names.
 */
public class UserDeviceRecordListResponse {
    public String device_id;
    public int chan_no;
    public long start_time;
    public int time_len;
    public int record_type;
}
