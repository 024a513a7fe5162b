package com.velravik.video.sdk.cloud.storage.response;

/**
 * 云盘中的一个文件; create_time in seconds; the fields follow the server's names.
 */
public class GetObjectsListResponse {
    public String id;
    public String object_name;
    public String pre_dir_id;
    public long object_size;
    public int object_type;
    public String flag;
    public long create_time;
    public String cloud_object_name;
}
