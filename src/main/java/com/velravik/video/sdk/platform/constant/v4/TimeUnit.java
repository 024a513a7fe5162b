/*
 * Holds a single unit, DAY, coded 1, with no lookup from a code.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * TimeUnit 的取值，getNum()为与平台约定的编号
 */
public enum TimeUnit {
	DAY(1);

	private final int num;

	TimeUnit(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
