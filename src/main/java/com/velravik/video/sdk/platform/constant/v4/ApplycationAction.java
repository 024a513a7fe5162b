/*
 * Codes agree and refuse as 1 and 2, and getValue returns the same number as getNum.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * ApplycationAction 的取值，getNum()为与平台约定的编号
 */
public enum ApplycationAction {
	AGREE(1),
	REFUSE(2);

	private final int num;

	ApplycationAction(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getValue() {
		return num;
	}
}
