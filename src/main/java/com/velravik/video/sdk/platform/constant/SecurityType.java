/*
 * Disarm and arm as 0 and 1.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * SecurityType 的取值，getNum()为与平台约定的编号
 */
public enum SecurityType {
	DISARM(0),
	ARM(1);

	private final int num;

	SecurityType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Returns null for anything other than 0 or 1.
	 */
	public static SecurityType getSecurityType(int num) {
		for (SecurityType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
