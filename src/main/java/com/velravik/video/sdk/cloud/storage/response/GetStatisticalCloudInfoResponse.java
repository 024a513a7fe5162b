package com.velravik.video.sdk.cloud.storage.response;

/**
 * 一类云服务的统计; the fields follow the server's names.
 */
public class GetStatisticalCloudInfoResponse {
    public int service_type;
    public int state;
    public int space_size;
    public long used_space_size;
    public int num;
    public int used_num;
    public int time_len;
}
