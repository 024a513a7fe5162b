/*
 * Platform numbers for the two values: _32 is 1 and _64 is 2.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * ClientOsByte 的取值，getNum()为与平台约定的编号
 */
public enum ClientOsByte {
	_32(1),
	_64(2);

	private final int num;

	ClientOsByte(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
