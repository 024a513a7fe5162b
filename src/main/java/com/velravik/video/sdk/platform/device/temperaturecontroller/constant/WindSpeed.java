/*
 * Maps the wind-speed numbers 0 to 3 (AUTO, LOW, MEDIUM, HIGH) to constants, and getNum and
 * getValue return the same number.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * WindSpeed 的取值，getValue()为与设备约定的编号
 */
public enum WindSpeed {
	AUTO(0),
	LOW(1),
	MEDIUM(2),
	HIGH(3);

	private final int num;

	WindSpeed(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getValue() {
		return num;
	}

	/**
	 * Returns null when no constant matches, for example 4.
	 */
	public static WindSpeed getWindSpeed(int num) {
		for (WindSpeed v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
