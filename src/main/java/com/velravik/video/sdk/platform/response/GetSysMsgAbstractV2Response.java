/*
 * Unread count plus newest system message. Fields are private with getters only; nothing here
 * assigns them.
 */
package com.velravik.video.sdk.platform.response;

import com.velravik.video.sdk.platform.constant.SysMsgType;

/**
 * 系统消息摘要：未读数与最新一条消息
 */
public class GetSysMsgAbstractV2Response {
	private int unread_count;
	private LastMsg last_msg;

	public int getUnread_count() {
		return unread_count;
	}

	public LastMsg getLast_msg() {
		return last_msg;
	}

	/**
	 * The newest message. Its type is the SysMsgType enum, not a raw int.
	 */
	public static class LastMsg {
		public String msg_id;
		public SysMsgType msg_type;
		public String msg_body;
		public long create_time;
	}
}
