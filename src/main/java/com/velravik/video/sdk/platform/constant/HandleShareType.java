/*
 * Accept and refuse, sent as 1 and 2, with no reverse lookup.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * HandleShareType 的取值，getNum()为与平台约定的编号
 */
public enum HandleShareType {
	ACCEPT(1),
	REFUSE(2);

	private final int num;

	HandleShareType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
