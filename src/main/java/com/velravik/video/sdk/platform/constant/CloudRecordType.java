/*
 * Cloud record kinds and their platform numbers.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * CloudRecordType 的取值，getNum()为与平台约定的编号
 */
public enum CloudRecordType {
	ALARM(1),
	ALL_DAY(2);

	private final int num;

	CloudRecordType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Reverse lookup; a number with no value, such as 0, gives null.
	 */
	public static CloudRecordType getCloudRecordType(int num) {
		for (CloudRecordType v : values()) {
			if (v.num == num) {
				return v;
			}
		}
		return null;
	}
}
