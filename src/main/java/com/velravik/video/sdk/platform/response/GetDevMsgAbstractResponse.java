/*
 * Summarizes one device's messages: its id, last read time, unread count and newest message.
 * restorePushMsg hands the conversion to GetPushListResponse.
 */
package com.velravik.video.sdk.platform.response;

import com.velravik.video.comm.entity.PushMsg;

/**
 * 一个设备的消息摘要：最新一条消息、已读时间与未读数
 */
public class GetDevMsgAbstractResponse {
	public String device_id;
	public String read_time;
	public int unread_count;
	public GetPushListResponse last_msg;

	/** 最新一条消息；没有消息时为null */
	public PushMsg restorePushMsg() {
		// A missing last_msg gives null, so callers must check for no message before using the
		// result.
		return last_msg == null ? null : last_msg.restorePushMsg();
	}
}
