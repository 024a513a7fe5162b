/*
 * Agree and refuse values with their platform numbers.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * FamilyConfirmType 的取值，getNum()为与平台约定的编号
 */
public enum FamilyConfirmType {
	AGREE(1),
	REFUSE(2);

	private final int num;

	FamilyConfirmType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Reverse lookup: 2 gives REFUSE, and any unlisted number gives null.
	 */
	public static FamilyConfirmType getFamilyConfirmType(int num) {
		for (FamilyConfirmType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
