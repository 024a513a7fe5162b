package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class GetDevMsgAbstractResponse {
	public String device_id;

	public void restorePushMsg() {
	}

	public String read_time;

	public int unread_count;

}
