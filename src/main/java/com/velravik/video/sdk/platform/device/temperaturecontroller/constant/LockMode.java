/*
 * Maps the lock numbers 0 and 1 to constants, and getNum and getMode return the same number.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * LockMode 的取值，getMode()为与设备约定的编号
 */
public enum LockMode {
	UNLOCK(0),
	LOCK(1);

	private final int num;

	LockMode(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getMode() {
		return num;
	}

	/**
	 * Returns null for any number other than 0 or 1.
	 */
	public static LockMode getLockMode(int num) {
		for (LockMode v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
