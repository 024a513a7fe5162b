/*
 * Share actions numbered 1 to 5 in declaration order, with no reverse lookup.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * ShareActionType 的取值，getNum()为与平台约定的编号
 */
public enum ShareActionType {
	SET_PUBLIC_SHARE(1),
	ADD_PRIVATE_SHARE(2),
	CANCEL_PUBLIC_SHARE(3),
	CANCEL_SHARE(4),
	CANCEL_ALL_SHARE(5);

	private final int num;

	ShareActionType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
