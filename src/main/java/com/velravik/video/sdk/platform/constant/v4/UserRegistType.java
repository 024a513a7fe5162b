/*
 * Holds one registration type, PHONE, coded 1, with no lookup from a code.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * UserRegistType 的取值，getNum()为与平台约定的编号
 */
public enum UserRegistType {
	PHONE(1);

	private final int num;

	UserRegistType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
