/*
 * Holds the GetRecordStatus reply. getRecordStatus maps record_status 0 to IDEL and 1 to
 * RECORDING, and throws IllegalArgumentException for anything else.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class DvGetRecordStatusResult extends DeviceExtendJsonResult {
	public Body body = new Body();

	public RecordStatus getRecordStatus() {
		return RecordStatus.getRecordStatus(body.record_status);
	}

	/**
	 * 子对象以下划线规格（遵循服务器格式）
	 */
	public class Body {
		public int record_status;           //录像状态，0：空闲未录像，1：录像中
	}
}
