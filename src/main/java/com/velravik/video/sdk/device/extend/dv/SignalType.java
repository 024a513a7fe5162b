/*
 * Maps the integer signal_type to WIFI (0) or CELLULAR_DATA (1). getSignalType throws
 * IllegalArgumentException for any other value.
 */
package com.velravik.video.sdk.device.extend.dv;

// 信号类型
public enum SignalType {
	// WIFI
	WIFI(0),
	// 蜂窝数据
	CELLULAR_DATA(1);

	private int typeValue;

	SignalType(int type) {
		this.typeValue = type;
	}

	public int getType() {
		return this.typeValue;
	}

	public static SignalType getSignalType(int type) {
		SignalType signalType;
		if (WIFI.typeValue == type) {
			signalType = WIFI;
		} else if (CELLULAR_DATA.typeValue == type) {
			signalType = CELLULAR_DATA;
		} else {
			throw new IllegalArgumentException("Not support type value");
		}
		return signalType;
	}
}
