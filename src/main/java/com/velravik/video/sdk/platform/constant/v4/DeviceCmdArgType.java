/*
 * Codes the kinds of command argument range, integer, double and enumerated, as 0, 1 and 2.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * DeviceCmdArgType 的取值，getNum()为与平台约定的编号
 */
public enum DeviceCmdArgType {
	INT_RANGE(0),
	DOUBLE_RANGE(1),
	ENUM_RANGE(2);

	private final int num;

	DeviceCmdArgType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
