/*
 * One constant, CLOSE, carrying the number 0 that getNum returns.
 */
package com.velravik.sdk.platform.constant.user;

/**
 * 登录时是否检测异地登录
 */
public enum LoginDetect {
	CLOSE(0);

	private final int num;

	LoginDetect(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
