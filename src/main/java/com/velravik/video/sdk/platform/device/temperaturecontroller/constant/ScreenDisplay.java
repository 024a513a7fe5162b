/*
 * Maps the display flag to constants, with DISPLAY as 1 and HIDE as 0, so ordinal() differs from
 * the device number.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * ScreenDisplay 的取值，getValue()为与设备约定的编号
 */
public enum ScreenDisplay {
	DISPLAY(1),
	HIDE(0);

	private final int num;

	ScreenDisplay(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getValue() {
		return num;
	}

	/**
	 * Looks up by num rather than by position, and anything but 0 or 1 returns null.
	 */
	public static ScreenDisplay getScreenDisplay(int num) {
		for (ScreenDisplay v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
