/*
 * Codes command failure as 0 and success as 1.
 */
package com.velravik.video.sdk.platform.device.superdevice.constant;

/**
 * CmdResult 的取值，getNum()为与平台约定的编号
 */
public enum CmdResult {
	FAILURE(0),
	SUCCESS(1);

	private final int num;

	CmdResult(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Returns null for any other code, such as 2, rather than treating it as a failure.
	 */
	public static CmdResult getCmdResult(int num) {
		for (CmdResult v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
