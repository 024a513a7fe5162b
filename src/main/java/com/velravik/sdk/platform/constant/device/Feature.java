package com.velravik.sdk.platform.constant.device;

/**
 * Feature 的取值，getNum()为与平台约定的编号
 */
public enum Feature {
	FISH_EYE(1),
	FISH_EYE_EXTERNAL(2),
	EAPIL_720_FISH_EYE(3),
	DVR_OR_NVR_TYPE_MULTI_CHAN(4),
	DVR_OR_NVR_NO_MULTI_CHAN(5),
	DVR_OR_NVR_TYPE_SPLIT(6);

	private final int num;

	Feature(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static Feature handlerDeviceFeatures(int num) {
		for (Feature v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
