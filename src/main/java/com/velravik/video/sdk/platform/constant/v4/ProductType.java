package com.velravik.video.sdk.platform.constant.v4;

/**
 * ProductType 的取值，getNum()为与平台约定的编号
 */
public enum ProductType {
	HUB(0),
	IPC(1),
	SMART_LIGHT(2),
	FLOOR_LIGHT(3),
	AIR_QUALITY_DETECTOR(4),
	SYLPH(5),
	SMART_SOCKET(6),
	SMART_SWITCH(7);

	private final int num;

	ProductType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static ProductType getProductType(String code) {
		for (ProductType v : values()) {
			if (String.valueOf(v.num).equals(code)) {
				return v;
			}
		}
		return null;
	}
	private int type;

	public int getType() {
		return type;
	}

}
