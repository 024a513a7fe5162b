/*
 * Codes none, summer and winter as 0, 1 and 2, and getValue returns the same number as getNum.
 */
package com.velravik.video.sdk.platform.device.superdevice.constant;

/**
 * TimeSeason 的取值，getNum()为与平台约定的编号
 */
public enum TimeSeason {
	NONE(0),
	SUMMER(1),
	WINTER(2);

	private final int num;

	TimeSeason(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getValue() {
		return num;
	}

}
