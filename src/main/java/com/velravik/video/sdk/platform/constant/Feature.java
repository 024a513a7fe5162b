package com.velravik.video.sdk.platform.constant;

/**
 * Feature 的取值，getNum()为与平台约定的编号
 */
public enum Feature {
	TALK(1),
	PTZ(2),
	CLOUD_STORAGE(3),
	FISH_EYE(4),
	FISH_EYE_EXTERNAL(5),
	EAPIL_720_FISH_EYE(6),
	DVR_OR_NVR_NO_MULTI_CHAN(7),
	DVR_OR_NVR_TYPE_MULTI_CHAN(8),
	DVR_OR_NVR_TYPE_SPLIT(9);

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
