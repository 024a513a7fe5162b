/*
 * Power source: 0 for POWER and 1 for BATTERY.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * PowerSupply 的取值，getNum()为与平台约定的编号
 */
public enum PowerSupply {
	POWER(0),
	BATTERY(1);

	private final int num;

	PowerSupply(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Any other number gives null.
	 */
	public static PowerSupply getPowerSupply(int num) {
		for (PowerSupply v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
