/*
 * Codes not-exist and exist as 0 and 1.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * ExistState 的取值，getNum()为与平台约定的编号
 */
public enum ExistState {
	NOT_EXIST(0),
	EXIST(1);

	private final int num;

	ExistState(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Returns null for any other number, such as 2.
	 */
	public static ExistState getType(int num) {
		for (ExistState v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
