/*
 * Maps the integer battery_type a device reports to a constant, 0 to POWER and 1 to BATTREY.
 * getBatteryType throws IllegalArgumentException for any other value.
 */
package com.velravik.video.sdk.device.extend.dv;

// DV电池类型
public enum BatteryType {
	// 电源
	POWER(0),
	// 电池
	BATTREY(1);

	private int typeValue;

	BatteryType(int type) {
		this.typeValue = type;
	}

	public int getType() {
		return this.typeValue;
	}

	public static BatteryType getBatteryType(int type) {
		BatteryType batteryType;
		if (POWER.typeValue == type) {
			batteryType = POWER;
		} else if (BATTREY.typeValue == type) {
			batteryType = BATTREY;
		} else {
			throw new IllegalArgumentException("Not support type value");
		}
		return batteryType;
	}
}
