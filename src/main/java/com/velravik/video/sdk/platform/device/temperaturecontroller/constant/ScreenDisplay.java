package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * ScreenDisplay 的取值，getNum()为与平台约定的编号
 */
public enum ScreenDisplay {
	DISPLAY(1);

	private final int num;

	ScreenDisplay(int num) {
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
