package com.velravik.video.sdk.cloud.storage.response;

/**
 * 一个文件的修改结果; the fields follow the server's names.
 */
public class ObjectModifyResponse {
    public String object_id;
    public int state;
}
