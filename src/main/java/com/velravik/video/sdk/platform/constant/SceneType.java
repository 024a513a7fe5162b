/*
 * Scenes numbered 1 to 3.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * SceneType 的取值，getNum()为与平台约定的编号
 */
public enum SceneType {
	HOME(1),
	AWAY(2),
	SLEEP(3);

	private final int num;

	SceneType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Reverse lookup; 0 or any number above 3 gives null.
	 */
	public static SceneType getSceneType(int num) {
		for (SceneType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
