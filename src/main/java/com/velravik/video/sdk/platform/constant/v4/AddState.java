/*
 * Codes three add states, not added, added by me and added by another, as 0, 1 and 2.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * AddState 的取值，getNum()为与平台约定的编号
 */
public enum AddState {
	NOT_ADDED(0),
	ADDED_BY_ME(1),
	ADDED_BY_OTHER(2);

	private final int num;

	AddState(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Returns null for unknown codes, such as 3.
	 */
	public static AddState getType(int num) {
		for (AddState v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
