/*
 * Sensor id check result: 0 is illegal and 1 is legal.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * SensorIdLegitimacy 的取值，getNum()为与平台约定的编号
 */
public enum SensorIdLegitimacy {
	ILLEGAL(0),
	LEGAL(1);

	private final int num;

	SensorIdLegitimacy(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Any other number gives null, which callers must tell apart from ILLEGAL.
	 */
	public static SensorIdLegitimacy getSensorIdLegitimacy(int num) {
		for (SensorIdLegitimacy v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
