package com.velravik.video.sdk.platform.constant;

/**
 * VerifyType 的取值，getNum()为与平台约定的编号
 */
public enum VerifyType {
	UNKNOWN(-1);

	private final int num;

	VerifyType(int num) {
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
