/*
 * Maps the scene numbers 0 to 3 to constants, with EXIT_SCENE as 0, and getNum and getMode return
 * the same number.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.constant;

/**
 * SceneMode 的取值，getMode()为与设备约定的编号
 */
public enum SceneMode {
	EXIT_SCENE(0),
	HOME(1),
	AWAY(2),
	SLEEP(3);

	private final int num;

	SceneMode(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getMode() {
		return num;
	}

	/**
	 * An unknown number, for example 4, gives null.
	 */
	public static SceneMode getSceneMode(int num) {
		for (SceneMode v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
