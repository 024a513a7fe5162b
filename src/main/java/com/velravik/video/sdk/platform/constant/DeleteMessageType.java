package com.velravik.video.sdk.platform.constant;

/**
 * DeleteMessageType 的取值，getNum()为与平台约定的编号
 */
public enum DeleteMessageType {
	UNKNOWN(-1);

	private final int num;

	DeleteMessageType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
	private int type;

	public int getType() {
		return type;
	}

}
