/*
 * Cloud record storage kinds, each carrying the numeric code the platform uses.
 */
package com.velravik.sdk.platform.constant.cloud;

/**
 * CloudRecordStorageType 的取值，getNum()为与平台约定的编号
 */
public enum CloudRecordStorageType {
	FILE_STORAGE(1),
	OBJECT_STORAGE(2);

	private final int num;

	CloudRecordStorageType(int num) {
		this.num = num;
	}

	public int getNum() {
		return num;
	}
}
