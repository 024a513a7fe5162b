/*
 * Maps the mode numbers 0 to 4 to constants, and getNum and getValue both return that number.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * Mode 的取值，getValue()为与设备约定的编号
 */
public enum Mode {
	AUTO(0),
	COOL(1),
	HEAT(2),
	FAN(3),
	DRY(4);

	private final int num;

	Mode(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getValue() {
		return num;
	}

	/**
	 * This static overload of getValue scans values() and returns null when no constant has the
	 * given num, for example 5.
	 */
	public static Mode getValue(int num) {
		for (Mode v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
