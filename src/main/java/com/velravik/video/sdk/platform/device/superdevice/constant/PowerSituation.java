/*
 * Codes the power states normal, low and charging as 0, 1 and 2.
 */
package com.velravik.video.sdk.platform.device.superdevice.constant;

/**
 * PowerSituation 的取值，getNum()为与平台约定的编号
 */
public enum PowerSituation {
	NORMAL(0),
	LOW(1),
	CHARGING(2);

	private final int num;

	PowerSituation(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Finds the constant by a linear scan, and codes outside 0 to 2 yield null.
	 */
	public static PowerSituation getPowerSituation(int num) {
		for (PowerSituation v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
