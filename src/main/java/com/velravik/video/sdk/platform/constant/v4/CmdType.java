/*
 * Holds one command type, CONTROL, coded 0, which getValue and getNum both return.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * CmdType 的取值，getNum()为与平台约定的编号
 */
public enum CmdType {
	CONTROL(0);

	private final int num;

	CmdType(int num) {
		this.num = num;
	}

public int getValue() {
		return num;
	}

	public int getNum() {
		return num;
	}
}
