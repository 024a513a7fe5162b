package com.velravik.video.sdk.platform.device.superdevice.constant;

/**
 * TimeSeason 的取值，getNum()为与平台约定的编号
 */
public enum TimeSeason {
	NONE(1);

	private final int num;

	TimeSeason(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
	private int value;

	public int getValue() {
		return value;
	}

}
