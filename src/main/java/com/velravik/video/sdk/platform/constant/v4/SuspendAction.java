/*
 * Codes wake-up and suspend as 0 and 1.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * SuspendAction 的取值，getNum()为与平台约定的编号
 */
public enum SuspendAction {
	WAKE_UP(0),
	SUSPEND(1);

	private final int num;

	SuspendAction(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Returns the constant's name, such as "SUSPEND", not its code.
	 */
	public String getValue() {
		return name();
	}

}
