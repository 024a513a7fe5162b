/*
 * Two address kinds with their platform numbers.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * AddressType 的取值，getNum()为与平台约定的编号
 */
public enum AddressType {
	GPS(1),
	IP(2);

	private final int num;

	AddressType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Gives the number as text, so IP returns "2".
	 */
	public String getAddress() {
		return String.valueOf(num);
	}
}
