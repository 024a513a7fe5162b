package com.velravik.sdk.platform.constant.device;

/**
 * CollectionType 的取值，getNum()为与平台约定的编号
 */
public enum CollectionType {
	UNKNOWN(-1);

	private final int num;

	CollectionType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static CollectionType getCollectionType(int num) {
		for (CollectionType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
