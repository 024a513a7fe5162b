package com.velravik.video.sdk.cloud.storage.response;

/**
 * 文件的上传位置; the fields follow the server's names.
 */
public class GetUpLoadObjectInfoResponse {
    public String object_name;
    public String cloud_object_name;
    public String site_path;
    public String bucket;
    public String host_name;
}
