/*
 * Device kinds numbered 1 to 11 in declaration order; getDeviceType returns null outside that
 * range, for example for 0.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * DeviceType 的取值，getNum()为与平台约定的编号
 */
public enum DeviceType {
	NVR_IRREGULAR(1),
	DVR_IRREGULAR(2),
	DVR_2(3),
	NVR_2(4),
	DVR(5),
	NVR(6),
	IPC(7),
	DOOR_BELL(8),
	ALL(9),
	DVR_1(10),
	NVR_1(11);

	private final int num;

	DeviceType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static DeviceType getDeviceType(int num) {
		for (DeviceType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
