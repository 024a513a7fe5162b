package com.velravik.sdk.platform.constant.device;

/**
 * GetType 的取值，getNum()为与平台约定的编号
 */
public enum GetType {
	UNKNOWN(-1);

	private final int num;

	GetType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static GetType getGetType(int num) {
		for (GetType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
