/*
 * Holds the GetSignalStatus reply. getSignalType maps signal_type 0 to WIFI and 1 to
 * CELLULAR_DATA, and other values throw IllegalArgumentException. The two strength getters return
 * the raw integers unchanged.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class DvGetSignalStatusResult extends DeviceExtendJsonResult {
	public Body body = new Body();

	public SignalType getSignalType() {
		return SignalType.getSignalType(body.signal_type);
	}

	public int getHighQualityStrength() {
		return body.high_quality_strength;
	}

	public int getCurrentStrength() {
		return body.cur_strength;
	}

	/**
	 * 子对象以下划线规格（遵循服务器格式）
	 */
	public class Body {
		public int signal_type;                 // 0:WIFI  1:Cellular Data
		public int high_quality_strength;       // 优质信号强度
		public int cur_strength;                // 当前信号强度
	}
}
