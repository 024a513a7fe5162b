package com.velravik.video.sdk.platform.constant;

/**
 * Feature 的取值，getNum()为与平台约定的编号
 */
public enum Feature {
	TALK(1),
	PTZ(2),
	CLOUD_STORAGE(3);

	private final int num;

	Feature(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static Feature getFeature(int num) {
		for (Feature v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
