package com.velravik.sdk.platform.constant.user;

/**
 * LoginDetect 的取值，getNum()为与平台约定的编号
 */
public enum LoginDetect {
	CLOSE(1);

	private final int num;

	LoginDetect(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
