/*
 * Set-only system message record: creation time as text, device id, message id, body, read flag
 * and SysMsgType.
 */
package com.velravik.video.sdk.platform.entity.v4;

import com.velravik.video.sdk.platform.constant.SysMsgType;
public class SysMsgInfo {
	private String createTime;

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	private String deviceId;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	private String id;

	public void setId(String id) {
		this.id = id;
	}

	private String msgBody;

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	/**
	 * Defaults to false until setRead runs; the setter is setRead, not setIsRead.
	 */
	private boolean read;

	public void setRead(boolean read) {
		this.read = read;
	}

	private SysMsgType sysMsgType;

	public void setSysMsgType(SysMsgType sysMsgType) {
		this.sysMsgType = sysMsgType;
	}

}
