package com.velravik.sdk.platform.constant.device;

/**
 * ShareType 的取值，getNum()为与平台约定的编号
 */
public enum ShareType {
	UNKNOWN(-1);

	private final int num;

	ShareType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static ShareType getShareType(int num) {
		for (ShareType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
