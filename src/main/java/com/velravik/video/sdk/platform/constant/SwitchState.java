/*
 * Maps OFF and ON to the codes 0 and 1.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * SwitchState 的取值，getNum()为与平台约定的编号
 */
public enum SwitchState {
	OFF(0),
	ON(1);

	private final int num;

	SwitchState(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Finds the constant by a linear scan on its code, and an unknown value such as -1 gives null
	 * rather than an exception.
	 */
	public static SwitchState getSwitchState(int num) {
		for (SwitchState v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
