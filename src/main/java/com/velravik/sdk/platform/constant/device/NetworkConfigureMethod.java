package com.velravik.sdk.platform.constant.device;

/**
 * NetworkConfigureMethod 的取值，getNum()为与平台约定的编号
 */
public enum NetworkConfigureMethod {
	UNKNOWN(-1);

	private final int num;

	NetworkConfigureMethod(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static NetworkConfigureMethod handleDeviceNetworkConfigure(int num) {
		for (NetworkConfigureMethod v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
