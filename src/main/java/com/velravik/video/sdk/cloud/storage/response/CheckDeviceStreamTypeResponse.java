package com.velravik.video.sdk.cloud.storage.response;

/**
 * 设备云录像的存储方式; the fields follow the server's names.
 */
public class CheckDeviceStreamTypeResponse {
    public String device_id;
    public int is_stream;
}
