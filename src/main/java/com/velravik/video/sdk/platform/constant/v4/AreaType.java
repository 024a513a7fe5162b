/*
 * Codes the default and custom areas as 0 and 1.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * AreaType 的取值，getNum()为与平台约定的编号
 */
public enum AreaType {
	DEFAULT(0),
	CUSTOM(1);

	private final int num;

	AreaType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Finds the constant by a linear scan, and a code other than 0 or 1 gives null.
	 */
	public static AreaType getType(int num) {
		for (AreaType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
