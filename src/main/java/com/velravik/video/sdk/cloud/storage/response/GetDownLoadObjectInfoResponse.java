package com.velravik.video.sdk.cloud.storage.response;

/**
 * 文件的下载位置; the fields follow the server's names.
 */
public class GetDownLoadObjectInfoResponse {
    public String object_id;
    public String cloud_object_name;
    public String host_name;
    public String site_path;
    public String bucket;
}
