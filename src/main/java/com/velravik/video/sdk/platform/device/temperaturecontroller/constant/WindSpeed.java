package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * WindSpeed 的取值，getNum()为与平台约定的编号
 */
public enum WindSpeed {
	AUTO(1);

	private final int num;

	WindSpeed(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
	private String value;

	public String getValue() {
		return value;
	}

}
