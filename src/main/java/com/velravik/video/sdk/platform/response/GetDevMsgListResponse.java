package com.velravik.video.sdk.platform.response;

/**
 * 设备消息列表的一条，字段与推送消息列表相同
 */
public class GetDevMsgListResponse extends GetPushListResponse {
}
