/*
 * Maps the record_status integer from status replies to IDEL (0) or RECORDING (1). getRecordStatus
 * throws IllegalArgumentException for any other value, so an unexpected value raises an exception
 * instead of returning null.
 */
package com.velravik.video.sdk.device.extend.dv;

public enum RecordStatus {
	// 空闲未录像
	IDEL(0),
	// 录像中
	RECORDING(1);

	private int statusValue;

	RecordStatus(int status) {
		this.statusValue = status;
	}

	public int getStatus() {
		return this.statusValue;
	}

	public static RecordStatus getRecordStatus(int status) {
		RecordStatus recordStatus;
		if (IDEL.statusValue == status) {
			recordStatus = IDEL;
		} else if (RECORDING.statusValue == status) {
			recordStatus = RECORDING;
		} else {
			throw new IllegalArgumentException("Not support status value");
		}
		return recordStatus;
	}
}
