/*
 * Agree and refuse, sent to the platform as 1 and 2; there is no reverse lookup.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * ConfirmAction 的取值，getNum()为与平台约定的编号
 */
public enum ConfirmAction {
	AGREE(1),
	REFUSE(2);

	private final int num;

	ConfirmAction(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
