/*
 * Maps the temperature-mode numbers 0 to 2 to COMFORTABLE, ENERGY_SAVING and LEAVE, and getNum and
 * getMode return the same number.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * TemperatureMode 的取值，getMode()为与设备约定的编号
 */
public enum TemperatureMode {
	COMFORTABLE(0),
	ENERGY_SAVING(1),
	LEAVE(2);

	private final int num;

	TemperatureMode(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getMode() {
		return num;
	}

	/**
	 * Scans values(), and a number outside 0 to 2 returns null.
	 */
	public static TemperatureMode getTemperatureMode(int num) {
		for (TemperatureMode v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
