/*
 * Network setup methods numbered 1 to 5, with a converter for the platform's array of supported
 * methods.
 */
package com.velravik.video.sdk.platform.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * NetworkConfigureMethod 的取值，getNum()为与平台约定的编号
 */
public enum NetworkConfigureMethod {
	SMART_LINK(1),
	AP(2),
	SOUND_WAVE(3),
	QR_CODE(4),
	WIRED(5);

	private final int num;

	NetworkConfigureMethod(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static NetworkConfigureMethod getNetworkConfigureMethod(int num) {
		for (NetworkConfigureMethod v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}

	/** 平台的sup_netset；没有时为空表 */
	public static List<NetworkConfigureMethod> handleDeviceNetworkConfigure(int[] supNetset) {
		// Unlike the Feature parser, this keeps order and repeats and drops only unknown numbers,
		// so {1,1,9} gives [SMART_LINK, SMART_LINK].
		List<NetworkConfigureMethod> list = new ArrayList<NetworkConfigureMethod>();
		if (supNetset != null) {
			for (int num : supNetset) {
				NetworkConfigureMethod method = getNetworkConfigureMethod(num);
				if (method != null) {
					list.add(method);
				}
			}
		}
		return list;
	}
}
