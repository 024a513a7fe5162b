package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * LockMode 的取值，getNum()为与平台约定的编号
 */
public enum LockMode {
	UNLOCK(1);

	private final int num;

	LockMode(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
	private int mode;

	public int getMode() {
		return mode;
	}

}
