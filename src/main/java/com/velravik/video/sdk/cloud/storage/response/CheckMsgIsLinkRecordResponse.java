package com.velravik.video.sdk.cloud.storage.response;

/**
 * 报警消息是否有关联的云录像; the fields follow the server's names.
 */
public class CheckMsgIsLinkRecordResponse {
    public String msg_id;
    public int is_link;
}
