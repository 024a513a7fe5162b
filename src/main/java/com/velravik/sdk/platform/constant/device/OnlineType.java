package com.velravik.sdk.platform.constant.device;

/**
 * OnlineType 的取值，getNum()为与平台约定的编号
 */
public enum OnlineType {
	ONLINE(1),
	OFFLINE(2);

	private final int num;

	OnlineType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static OnlineType getOnlineType(int num) {
		for (OnlineType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
