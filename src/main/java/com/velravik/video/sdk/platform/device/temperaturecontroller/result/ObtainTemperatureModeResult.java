/*
 * Holds the reply to obtainTemperatureMode: each constructor fixes reqCmd to
 * PlatformCmd.obtainTemperatureMode and stores requestId, and the longer one also keeps an Integer
 * arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainTemperatureMode 的结果
 */
public class ObtainTemperatureModeResult extends PlatformResult {
	private Integer arg1;

	public ObtainTemperatureModeResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainTemperatureMode;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Without a value, arg1 remains null.
	 */
	public ObtainTemperatureModeResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainTemperatureMode;
		this.requestId = requestId;
	}

}
