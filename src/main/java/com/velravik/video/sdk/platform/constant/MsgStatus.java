/*
 * Message read flag: 0 is unread and 1 is read.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * MsgStatus 的取值，getNum()为与平台约定的编号
 */
public enum MsgStatus {
	UNREAD(0),
	READ(1);

	private final int num;

	MsgStatus(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Any other number, for example 2, gives null rather than a default.
	 */
	public static MsgStatus getMsgStatus(int num) {
		for (MsgStatus v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
