/*
 * Service kinds with their platform numbers.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * DeviceServiceType 的取值，getNum()为与平台约定的编号
 */
public enum DeviceServiceType {
	CLOUD_STORAGE(1),
	PUSH(2);

	private final int num;

	DeviceServiceType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Returns null for any number other than 1 or 2.
	 */
	public static DeviceServiceType getServiceType(int num) {
		for (DeviceServiceType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
