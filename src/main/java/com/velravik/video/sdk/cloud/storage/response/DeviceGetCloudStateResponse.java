package com.velravik.video.sdk.cloud.storage.response;

/**
 * 一个设备通道的云存储状态; the fields follow the server's names.
 */
public class DeviceGetCloudStateResponse {
    public String device_id;
    public int chan_no;
    public int state;
}
