/*
 * Codes waiting, joined and refused as 0, 1 and 2.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * MemberStatus 的取值，getNum()为与平台约定的编号
 */
public enum MemberStatus {
	WAITING(0),
	JOINED(1),
	REFUSED(2);

	private final int num;

	MemberStatus(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Yields null for any code below 0 or above 2.
	 */
	public static MemberStatus getType(int num) {
		for (MemberStatus v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
