/*
 * Member source values invited and applied, numbered 1 and 2.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * FamilyMemberSource 的取值，getNum()为与平台约定的编号
 */
public enum FamilyMemberSource {
	INVITED(1),
	APPLIED(2);

	private final int num;

	FamilyMemberSource(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Unlisted numbers, including 0, give null.
	 */
	public static FamilyMemberSource getFamilyMemberSource(int num) {
		for (FamilyMemberSource v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
