/*
 * Codes the night mode states close, open and auto as 0, 1 and 2, and getMode returns the same
 * number as getNum.
 */
package com.velravik.video.sdk.platform.device.superdevice.constant;

/**
 * NightMode 的取值，getNum()为与平台约定的编号
 */
public enum NightMode {
	CLOSE(0),
	OPEN(1),
	AUTO(2);

	private final int num;

	NightMode(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public int getMode() {
		return num;
	}

}
