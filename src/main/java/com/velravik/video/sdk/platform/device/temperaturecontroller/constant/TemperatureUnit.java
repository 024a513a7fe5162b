package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * TemperatureUnit 的取值，getNum()为与平台约定的编号
 */
public enum TemperatureUnit {
	CENTIGRADE(1);

	private final int num;

	TemperatureUnit(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static TemperatureUnit getType(int num) {
		for (TemperatureUnit v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
