package com.velravik.sdk.platform.constant.deviceinfo;

/**
 * AddedState 的取值，getNum()为与平台约定的编号
 */
public enum AddedState {
	UNKNOWN(-1);

	private final int num;

	AddedState(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
