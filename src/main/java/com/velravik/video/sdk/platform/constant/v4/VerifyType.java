package com.velravik.video.sdk.platform.constant.v4;

/**
 * VerifyType 的取值，getNum()为与平台约定的编号
 */
public enum VerifyType {
	REGIST(1),
	FORGET_PASSWORD(2),
	LOGIN(3);

	private final int num;

	VerifyType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
