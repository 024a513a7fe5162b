/*
 * Device and home values numbered 1 and 2; getValue returns the same number as getNum.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * LocationType 的取值，getNum()为与平台约定的编号
 */
public enum LocationType {
	DEVICE(1),
	HOME(2);

	private final int num;

	LocationType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getValue() {
		return num;
	}
}
