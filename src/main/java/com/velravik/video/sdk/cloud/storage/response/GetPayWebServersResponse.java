package com.velravik.video.sdk.cloud.storage.response;

/**
 * 支付网页服务器; the fields follow the server's names.
 */
public class GetPayWebServersResponse {
    public String server;
    public int port;
    public String path;
}
