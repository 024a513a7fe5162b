/*
 * Values whose number equals the day count in their name: 0, 7 and 30.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * RecordTotalDays 的取值，getNum()为与平台约定的编号
 */
public enum RecordTotalDays {
	DAYS_0(0),
	DAYS_7(7),
	DAYS_30(30);

	private final int num;

	RecordTotalDays(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Any other count, for example 14, gives null.
	 */
	public static RecordTotalDays getRecordTotalDays(int num) {
		for (RecordTotalDays v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
