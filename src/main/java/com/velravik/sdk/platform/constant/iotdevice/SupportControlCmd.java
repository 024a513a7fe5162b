package com.velravik.sdk.platform.constant.iotdevice;

/**
 * SupportControlCmd 的取值，getNum()为与平台约定的编号
 */
public enum SupportControlCmd {
	UNKNOWN(-1);

	private final int num;

	SupportControlCmd(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
