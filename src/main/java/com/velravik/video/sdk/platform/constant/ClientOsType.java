/*
 * A single value, ANDROID, sent to the platform as 1.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * ClientOsType 的取值，getNum()为与平台约定的编号
 */
public enum ClientOsType {
	ANDROID(1);

	private final int num;

	ClientOsType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
