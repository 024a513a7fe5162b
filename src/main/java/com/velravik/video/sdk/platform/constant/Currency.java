package com.velravik.video.sdk.platform.constant;

/**
 * Currency 的取值，getNum()为与平台约定的编号
 */
public enum Currency {
	getCurrency(1);

	private final int num;

	Currency(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static Currency getCurrency(int num) {
		for (Currency v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
	private String name;

	public String getName() {
		return name;
	}

}
