/*
 * Product kinds numbered 1 to 8, with a parser for the platform's comma-separated class_code list.
 */
package com.velravik.video.sdk.platform.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * ProductType 的取值，getNum()为与平台约定的编号
 */
public enum ProductType {
	IPC(1),
	DOORBELL(2),
	NVR(3),
	DVR(4),
	CAMERA(5),
	DV(6),
	VISUAL_GARAGE_DOOR(7),
	HUB(8);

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

	/** 平台的class_code：逗号分隔的产品编号，认不出的略去 */
	public static List<ProductType> handleDeviceProductCodeArg(String classCode) {
		// A List with a contains check keeps first-seen order without repeats, so "2,1,2,x,9"
		// gives [DOORBELL, IPC]; codes that cannot be parsed or are unknown are skipped.
		List<ProductType> list = new ArrayList<ProductType>();
		if (classCode != null) {
			for (String code : classCode.split(",")) {
				try {
					ProductType type = getProductType(Integer.parseInt(code.trim()));
					if (type != null && !list.contains(type)) {
						list.add(type);
					}
				} catch (NumberFormatException e) {
					// skipped
				}
			}
		}
		return list;
	}
}
