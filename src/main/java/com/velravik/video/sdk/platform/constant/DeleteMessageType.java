/*
 * Delete one or all messages, as platform numbers 1 and 2; getType returns the same number as
 * getNum.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * DeleteMessageType 的取值，getNum()为与平台约定的编号
 */
public enum DeleteMessageType {
	ONE(1),
	ALL(2);

	private final int num;

	DeleteMessageType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getType() {
		return num;
	}

}
