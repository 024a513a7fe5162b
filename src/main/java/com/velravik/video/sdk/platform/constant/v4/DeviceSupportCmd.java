package com.velravik.video.sdk.platform.constant.v4;

/**
 * DeviceSupportCmd 的取值，getNum()为与平台约定的编号
 */
public enum DeviceSupportCmd {
	UNKNOWN(-1);

	private final int num;

	DeviceSupportCmd(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static DeviceSupportCmd getDeviceSupportCmd(int num) {
		for (DeviceSupportCmd v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
