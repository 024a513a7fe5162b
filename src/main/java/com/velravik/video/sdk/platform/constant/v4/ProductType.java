/*
 * Gives each product a sequential number from 0 to 7 plus a code string, and the lookup matches on
 * the string, not the number.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 平台的产品型号。code为平台class_code中的产品编码，也是产品配置里的键
 */
public enum ProductType {
	/**
	 * Numbers the constants in order while their code strings do not follow that order:
	 * SMART_SOCKET has number 6 and code 60609.
	 */
	HUB(0, "60601"),
	IPC(1, "60602"),
	SMART_LIGHT(2, "60603"),
	FLOOR_LIGHT(3, "60604"),
	AIR_QUALITY_DETECTOR(4, "60605"),
	SYLPH(5, "60606"),
	SMART_SOCKET(6, "60609"),
	SMART_SWITCH(7, "60615");

	private final int num;
	private final String type;

	ProductType(int num, String type) {
		this.num = num;
		this.type = type;
	}

	public int getNum() {
		return num;
	}

	public String getType() {
		return type;
	}

	/** 按产品编码查找，未知的编码返回null */
	public static ProductType getProductType(String code) {
		for (ProductType v : values()) {
			// Calls equals on the constant's own code, so a null argument returns null instead of
			// throwing.
			if (v.type.equals(code)) {
				return v;
			}
		}
		return null;
	}
}
