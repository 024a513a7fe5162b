/*
 * Holds the reply to obtainTemperatureUnit: each constructor fixes reqCmd to
 * PlatformCmd.obtainTemperatureUnit and stores requestId, and the longer one also keeps an Integer
 * arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainTemperatureUnit 的结果
 */
public class ObtainTemperatureUnitResult extends PlatformResult {
	private Integer arg1;

	public ObtainTemperatureUnitResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainTemperatureUnit;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Without a value, arg1 remains null.
	 */
	public ObtainTemperatureUnitResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainTemperatureUnit;
		this.requestId = requestId;
	}

}
