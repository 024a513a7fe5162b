/*
 * Maps the air-quality numbers 1 to 4 to constants and back again.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * AirQuality 的取值，getNum()为与设备约定的编号
 */
public enum AirQuality {
	EXCELLENT(1),
	GOOD(2),
	LIGHT_POLLUTION(3),
	HEAVY_POLLUTION(4);

	private final int num;

	AirQuality(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Scans values() in order, and a number with no constant, such as 0 or 5, yields null, so
	 * callers must handle null.
	 */
	public static AirQuality getAirQuality(int num) {
		for (AirQuality v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
