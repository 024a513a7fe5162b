/*
 * Gives two suspend levels integer codes, and getLevel returns the same number as getNum.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * SuspendLevel 的取值，getNum()为与平台约定的编号
 */
public enum SuspendLevel {
	NORMAL(0),
	SUSPEND(1);

	private final int num;

	SuspendLevel(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getLevel() {
		return num;
	}
}
