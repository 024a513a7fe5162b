/*
 * Set-only system message record with snake_case fields similar to SystemMsg, plus a separate
 * MsgStatus; creation time is a long.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.MsgStatus;
import com.velravik.video.sdk.platform.constant.SysMsgType;
public class SystemMsgNew {
	private long create_time;

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	private boolean is_read;

	public void setIs_read(boolean is_read) {
		this.is_read = is_read;
	}

	private String msg_body;

	public void setMsg_body(String msg_body) {
		this.msg_body = msg_body;
	}

	private String msg_id;

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	/**
	 * Uses SysMsgType, not the SystemMsgType used by SystemMsg.
	 */
	private SysMsgType msg_type;

	public void setMsg_type(SysMsgType msg_type) {
		this.msg_type = msg_type;
	}

	/**
	 * Independent of is_read; nothing here keeps the two in step.
	 */
	private MsgStatus msgStatus;

	public void setMsgStatus(MsgStatus msgStatus) {
		this.msgStatus = msgStatus;
	}

}
