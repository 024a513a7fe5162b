package com.velravik.video.sdk.cloud.storage.response;

/**
 * 设备云录像所在的服务器; the fields follow the server's names.
 */
public class GetDeviceServersResponse {
    public String device_id;
    public String server;
    public int port;
    public String path;
}
