/*
 * Holds what is needed to play one cloud recording segment: storage site and path, position
 * offset, video and audio type, bucket and host, and start and length.
 */
package com.velravik.video.sdk.cloud.storage.response;

/**
 * 一段云录像的播放信息; the fields follow the server's names.
 */
public class UserDeviceGetRecordInfoResponse {
    public int save_site;
    public String save_path;
    public long pos_offset;
    public int video_type;
    public int audio_type;
    public String bucket;
    public String host_name;
    public int record_version;
    public int file_index;
    public long start_time;
    public int time_len;
}
