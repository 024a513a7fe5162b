package com.velravik.video.sdk.platform.constant.v4;

/**
 * SysMsgType 的取值，getNum()为与平台约定的编号
 */
public enum SysMsgType {
	SYSTEM(1),
	SHARE(2);

	private final int num;

	SysMsgType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static SysMsgType getType(int num) {
		for (SysMsgType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
