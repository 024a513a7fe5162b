/*
 * Service state numbers from 0 to 2.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * DeviceServiceState 的取值，getNum()为与平台约定的编号
 */
public enum DeviceServiceState {
	CLOSED(0),
	OPENED(1),
	EXPIRED(2);

	private final int num;

	DeviceServiceState(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Reverse lookup by number: 2 gives EXPIRED and 3 gives null.
	 */
	public static DeviceServiceState getDeviceServiceState(int num) {
		for (DeviceServiceState v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
