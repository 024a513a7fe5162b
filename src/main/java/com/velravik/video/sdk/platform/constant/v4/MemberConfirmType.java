/*
 * Codes a member confirmation as agree, 1, or refuse, 2.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * MemberConfirmType 的取值，getNum()为与平台约定的编号
 */
public enum MemberConfirmType {
	AGREE(1),
	REFUSE(2);

	private final int num;

	MemberConfirmType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Scans the two constants and returns null for any code other than 1 or 2.
	 */
	public static MemberConfirmType getType(int num) {
		for (MemberConfirmType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
