/*
 * Holds a single state, OFFLINE, coded 0.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * WorkState 的取值，getNum()为与平台约定的编号
 */
public enum WorkState {
	OFFLINE(0);

	private final int num;

	WorkState(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Resolves only 0, to OFFLINE, and returns null for every other number.
	 */
	public static WorkState getWorkState(int num) {
		for (WorkState v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
