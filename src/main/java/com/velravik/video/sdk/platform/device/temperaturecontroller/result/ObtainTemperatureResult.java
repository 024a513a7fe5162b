/*
 * Holds the reply to obtainTemperature: each constructor pins reqCmd to
 * PlatformCmd.obtainTemperature and records requestId, and the longer one also keeps a Double
 * arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainTemperature 的结果
 */
public class ObtainTemperatureResult extends PlatformResult {
	private Double arg1;

	public ObtainTemperatureResult(int requestId, Double arg1) {
		this.reqCmd = PlatformCmd.obtainTemperature;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Without a value, arg1 remains null.
	 */
	public ObtainTemperatureResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainTemperature;
		this.requestId = requestId;
	}

}
