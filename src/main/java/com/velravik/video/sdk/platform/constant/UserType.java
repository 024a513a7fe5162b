/*
 * Gives phone and email accounts the codes 1 and 2, and offers no lookup from a code back to a
 * constant.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * UserType 的取值，getNum()为与平台约定的编号
 */
public enum UserType {
	PHONE(1),
	EMAIL(2);

	private final int num;

	UserType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
