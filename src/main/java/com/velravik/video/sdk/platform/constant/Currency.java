/*
 * Currencies with a platform number, looked up by name.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * Currency 的取值，getNum()为与平台约定的编号
 */
public enum Currency {
	CNY(1),
	USD(2),
	EUR(3);

	private final int num;

	Currency(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * The match ignores case, so "usd" gives USD; a null or unknown name gives null.
	 */
	public static Currency getCurrency(String name) {
		for (Currency v : values()) {
			if (v.name().equalsIgnoreCase(name)) {
				return v;
			}
		}
		return null;
	}

	public String getName() {
		return name();
	}

}
