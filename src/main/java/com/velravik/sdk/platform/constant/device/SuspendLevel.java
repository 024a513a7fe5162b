package com.velravik.sdk.platform.constant.device;

/**
 * SuspendLevel 的取值，getNum()为与平台约定的编号
 */
public enum SuspendLevel {
	SUSPEND(1);

	private final int num;

	SuspendLevel(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
