/*
 * Holds the reply to obtainLowProtectTemperature: each constructor fixes reqCmd to
 * PlatformCmd.obtainLowProtectTemperature and stores requestId, and the longer one also keeps a
 * Double arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainLowProtectTemperature 的结果
 */
public class ObtainLowProtectTemperatureResult extends PlatformResult {
	private Double arg1;

	public ObtainLowProtectTemperatureResult(int requestId, Double arg1) {
		this.reqCmd = PlatformCmd.obtainLowProtectTemperature;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * This builds the result with no value, so arg1 stays null.
	 */
	public ObtainLowProtectTemperatureResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainLowProtectTemperature;
		this.requestId = requestId;
	}

}
