package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class GetSysMsgAbstractV2Response {
	private String last_msg;

	public String getLast_msg() {
		return last_msg;
	}

	private int unread_count;

	public int getUnread_count() {
		return unread_count;
	}

}
