/*
 * Pairs the same two kinds, SYSTEM and SHARE, with the codes 1 and 2.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * SystemMsgType 的取值，getNum()为与平台约定的编号
 */
public enum SystemMsgType {
	SYSTEM(1),
	SHARE(2);

	private final int num;

	SystemMsgType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Finds the constant by a linear scan on its code, and 0 or 3 yields null.
	 */
	public static SystemMsgType getSystemMsgType(int num) {
		for (SystemMsgType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
