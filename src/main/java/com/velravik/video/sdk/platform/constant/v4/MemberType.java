/*
 * Codes owner, admin and member as 1, 2 and 3.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * MemberType 的取值，getNum()为与平台约定的编号
 */
public enum MemberType {
	OWNER(1),
	ADMIN(2),
	MEMBER(3);

	private final int num;

	MemberType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Returns null for code 0, which no constant uses, and for any number above 3.
	 */
	public static MemberType getType(int num) {
		for (MemberType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
