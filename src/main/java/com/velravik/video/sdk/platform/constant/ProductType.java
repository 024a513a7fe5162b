package com.velravik.video.sdk.platform.constant;

/**
 * ProductType 的取值，getNum()为与平台约定的编号
 */
public enum ProductType {
	UNKNOWN(-1);

	private final int num;

	ProductType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static ProductType getProductType(int num) {
		for (ProductType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
