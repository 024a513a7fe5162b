/*
 * Whether a device is added, and by whom, with the codes the platform uses.
 */
package com.velravik.sdk.platform.constant.deviceinfo;

/**
 * 设备的添加状态，getNum()为与平台约定的编号（is_added）
 */
public enum AddedState {
	NOT_ADDED(0),
	ADDED_BY_ME(1),
	ADDED_BY_OTHER(2);

	private final int num;

	AddedState(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Linear search over the values, where an unknown code returns null.
	 */
	public static AddedState getAddedState(int num) {
		for (AddedState v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
