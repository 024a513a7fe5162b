package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * TemperatureMode 的取值，getNum()为与平台约定的编号
 */
public enum TemperatureMode {
	COMFORTABLE(1);

	private final int num;

	TemperatureMode(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
	private String mode;

	public String getMode() {
		return mode;
	}

}
