package com.velravik.video.sdk.cloud.storage.response;

/**
 * 登记好的文件; the fields follow the server's names.
 */
public class ObjectAddResponse {
    public String object_id;
}
