/*
 * Codes the ROM states latest, needs update and updating as 0, 1 and 2.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * RomStatus 的取值，getNum()为与平台约定的编号
 */
public enum RomStatus {
	LATEST(0),
	NEED_UPDATE(1),
	UPDATING(2);

	private final int num;

	RomStatus(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Returns null for any other code.
	 */
	public static RomStatus getType(int num) {
		for (RomStatus v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
