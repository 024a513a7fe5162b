/*
 * Alarm and all record types, numbered 1 and 2.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * RecordType 的取值，getNum()为与平台约定的编号
 */
public enum RecordType {
	ALARM(1),
	ALL(2);

	private final int num;

	RecordType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Returns null for any other number.
	 */
	public static RecordType getRecordType(int num) {
		for (RecordType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
