package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * Mode 的取值，getNum()为与平台约定的编号
 */
public enum Mode {
	AUTO(1);

	private final int num;

	Mode(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static Mode getValue(int num) {
		for (Mode v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
