package com.velravik.sdk.platform.constant.user;

/**
 * UserType 的取值，getNum()为与平台约定的编号
 */
public enum UserType {
	EMAIL(1),
	PHONE(2);

	private final int num;

	UserType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
