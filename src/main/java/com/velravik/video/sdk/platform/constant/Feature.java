/*
 * Device features numbered 1 to 11, with a parser for the platform's comma-separated feature list.
 */
package com.velravik.video.sdk.platform.constant;

import java.util.HashSet;
import java.util.Set;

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
	DVR_OR_NVR_TYPE_SPLIT(9),
	/** 低功耗设备：无操作一段时间后由平台置为休眠 */
	SUSPEND(10),
	/** 电池供电 */
	BATTERY(11);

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

	/** 平台的device_feature：逗号分隔的功能编号，认不出的略去 */
	public static Set<Feature> handlerDeviceFeatures(String deviceFeature) {
		// A HashSet drops repeats and order. For "1, 3,x,99,3" the result is {TALK,
		// CLOUD_STORAGE}: spaces are trimmed, "x" fails to parse and is skipped, and 99 matches no
		// feature. An empty string gives an empty set.
		Set<Feature> set = new HashSet<Feature>();
		if (deviceFeature != null) {
			for (String f : deviceFeature.split(",")) {
				try {
					Feature feature = getFeature(Integer.parseInt(f.trim()));
					if (feature != null) {
						set.add(feature);
					}
				} catch (NumberFormatException e) {
					// skipped
				}
			}
		}
		return set;
	}
}
