/*
 * Codes close and open as 0 and 1, and getState returns the same number as getNum.
 */
package com.velravik.video.sdk.platform.device.superdevice.constant;

/**
 * Switch 的取值，getNum()为与平台约定的编号
 */
public enum Switch {
	CLOSE(0),
	OPEN(1);

	private final int num;

	Switch(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Finds the constant by a linear scan on its code, and numbers other than 0 and 1 give null.
	 */
	public static Switch getSwitch(int num) {
		for (Switch v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}

	public int getState() {
		return num;
	}

}
