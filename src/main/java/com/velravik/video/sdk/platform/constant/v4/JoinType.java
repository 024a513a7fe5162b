/*
 * Codes invite and apply as 1 and 2.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * JoinType 的取值，getNum()为与平台约定的编号
 */
public enum JoinType {
	INVITE(1),
	APPLY(2);

	private final int num;

	JoinType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Finds the constant by a linear scan on its code, and anything else, such as 0, gives null.
	 */
	public static JoinType getType(int num) {
		for (JoinType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
