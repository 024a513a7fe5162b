/*
 * Phone and pad values, sent to the platform as 1 and 2.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * ClientType 的取值，getNum()为与平台约定的编号
 */
public enum ClientType {
	PHONE(1),
	PAD(2);

	private final int num;

	ClientType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
