/*
 * Maps each value to its platform number and back.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * AddType 的取值，getNum()为与平台约定的编号
 */
public enum AddType {
	ADDED_BY_ME(1),
	NO_ADDED(2),
	ADDED_BY_OTHER(3);

	private final int num;

	AddType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Linear search over values(). An unknown number such as 0 returns null, so callers must check
	 * for it.
	 */
	public static AddType getAddType(int num) {
		for (AddType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
