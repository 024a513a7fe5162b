package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * SceneMode 的取值，getNum()为与平台约定的编号
 */
public enum SceneMode {
	EXIT_SCENE(1);

	private final int num;

	SceneMode(int num) {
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
