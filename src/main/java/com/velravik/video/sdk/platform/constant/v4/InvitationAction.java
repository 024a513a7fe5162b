/*
 * Codes accept and refuse as 1 and 2, and getValue returns the same number as getNum.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * InvitationAction 的取值，getNum()为与平台约定的编号
 */
public enum InvitationAction {
	ACCEPT(1),
	REFUSE(2);

	private final int num;

	InvitationAction(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getValue() {
		return num;
	}
}
