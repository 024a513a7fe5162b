/*
 * Maps the unit numbers to constants, 0 for CENTIGRADE and 1 for FAHRENHEIT, and getNum and
 * getType give the same value.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * TemperatureUnit 的取值，getType()为与设备约定的编号
 */
public enum TemperatureUnit {
	CENTIGRADE(0),
	FAHRENHEIT(1);

	private final int num;

	TemperatureUnit(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getType() {
		return num;
	}

	/**
	 * Returns null for any number other than 0 or 1.
	 */
	public static TemperatureUnit getTemperatureUnit(int num) {
		for (TemperatureUnit v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
