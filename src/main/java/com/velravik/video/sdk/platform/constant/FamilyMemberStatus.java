/*
 * Member status numbers: 0 for NORMAL and 1 for DISABLED.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * FamilyMemberStatus 的取值，getNum()为与平台约定的编号
 */
public enum FamilyMemberStatus {
	NORMAL(0),
	DISABLED(1);

	private final int num;

	FamilyMemberStatus(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Returns null for any number other than 0 or 1.
	 */
	public static FamilyMemberStatus getFamilyMemberStatus(int num) {
		for (FamilyMemberStatus v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Returns the same number as getNum.
	 */
	public int getStatus() {
		return num;
	}
}
