/*
 * Summarizes a device's messages: its id, when they were last read, how many are unread and the
 * newest push message, all set through setters with no getters.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.comm.entity.PushMsg;
public class DeviceMsgAbstractInfo {
	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String readTime;

	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}

	private int unReadCount;

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	private PushMsg lastestPushMsg;

	public void setLastestPushMsg(PushMsg lastestPushMsg) {
		this.lastestPushMsg = lastestPushMsg;
	}

}
