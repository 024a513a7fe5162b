/*
 * A single value, CONFIRM_SET, as 1; getType returns the same number as getNum.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * ShareConfirmAction 的取值，getNum()为与平台约定的编号
 */
public enum ShareConfirmAction {
	CONFIRM_SET(1);

	private final int num;

	ShareConfirmAction(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getType() {
		return num;
	}

}
