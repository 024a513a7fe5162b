package com.velravik.sdk.platform.constant.device;

/**
 * ProductType 的取值，getNum()为与平台约定的编号
 */
public enum ProductType {
	IPC(1),
	HUB(2),
	NVR(3),
	DVR(4),
	DOORBELL(5),
	VISUAL_GARAGE_DOOR(6),
	DV(7);

	private final int num;

	ProductType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	public static ProductType handleDeviceProductCodeArg(int num) {
		for (ProductType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
