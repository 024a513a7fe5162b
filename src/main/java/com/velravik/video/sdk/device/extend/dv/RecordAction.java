/*
 * Maps the integer record_action to CLOSE (0) or OPEN (1). getAction gives the integer back for
 * outgoing requests, and getRecordAction throws IllegalArgumentException for any other value.
 */
package com.velravik.video.sdk.device.extend.dv;

public enum RecordAction {
	// 关闭录像
	CLOSE(0),
	// 打开录像
	OPEN(1);

	private int actionValue;

	RecordAction(int action) {
		this.actionValue = action;
	}

	public int getAction() {
		return this.actionValue;
	}

	public static RecordAction getRecordAction(int action) {
		RecordAction recordAction;
		if (CLOSE.actionValue == action) {
			recordAction = CLOSE;
		} else if (OPEN.actionValue == action) {
			recordAction = OPEN;
		} else {
			throw new IllegalArgumentException("Not support record action value");
		}
		return recordAction;
	}
}
