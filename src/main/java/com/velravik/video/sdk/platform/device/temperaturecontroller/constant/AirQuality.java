package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * AirQuality 的取值，getNum()为与平台约定的编号
 */
public enum AirQuality {
	getAirQuality(1);

	private final int num;

	AirQuality(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static AirQuality getAirQuality(int num) {
		for (AirQuality v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
