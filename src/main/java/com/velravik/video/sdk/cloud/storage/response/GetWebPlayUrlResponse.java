package com.velravik.video.sdk.cloud.storage.response;

/**
 * 文件的网页播放地址; the fields follow the server's names.
 */
public class GetWebPlayUrlResponse {
    public String object_id;
    public String server;
    public int port;
    public String path;
    public String param;
}
