/*
 * Set-only system message record with id, device id, SystemMsgType, body, read flag and a creation
 * time held as text.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.SystemMsgType;
public class SystemMsg {
	private String id;

	public void setId(String id) {
		this.id = id;
	}

	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private SystemMsgType systemMsgType;

	public void setSystemMsgType(SystemMsgType systemMsgType) {
		this.systemMsgType = systemMsgType;
	}

	/**
	 * A String here, while SystemMsgNew keeps its creation time as a long.
	 */
	private String createTime;

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Defaults to false, so a message reads as unread until set.
	 */
	private boolean hasRead;

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	private String msgBody;

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

}
