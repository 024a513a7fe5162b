/*
 * Countries with a platform number; getAbbr returns the constant name, for example "CN".
 */
package com.velravik.video.sdk.platform.constant;

/**
 * Country 的取值，getNum()为与平台约定的编号
 */
public enum Country {
	CN(86),
	US(1);

	private final int num;

	Country(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public String getAbbr() {
		return name();
	}
}
