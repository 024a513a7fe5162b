/*
 * Push switch: 0 for CLOSE and 1 for OPEN; getStatus returns the same number as getNum.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * PushStatus 的取值，getNum()为与平台约定的编号
 */
public enum PushStatus {
	CLOSE(0),
	OPEN(1);

	private final int num;

	PushStatus(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getStatus() {
		return num;
	}
	/**
	 * Any other number gives null.
	 */
	public static PushStatus getPushStatus(int num) {
		for (PushStatus v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}

}
