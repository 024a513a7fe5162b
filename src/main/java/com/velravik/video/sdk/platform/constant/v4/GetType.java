package com.velravik.video.sdk.platform.constant.v4;

/**
 * GetType 的取值，getNum()为与平台约定的编号
 */
public enum GetType {
	MINE(1),
	SHARE_WITH_ME(2),
	MINE_AND_SHARE_WITH_ME(3),
	SHARE_WITH_OTHERS(4),
	PUBLIC(5);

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
