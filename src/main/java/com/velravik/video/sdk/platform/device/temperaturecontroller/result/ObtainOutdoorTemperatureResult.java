/*
 * Holds the reply to obtainOutdoorTemperature: each constructor fixes reqCmd to
 * PlatformCmd.obtainOutdoorTemperature and stores requestId, and the longer one also keeps a
 * Double arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainOutdoorTemperature 的结果
 */
public class ObtainOutdoorTemperatureResult extends PlatformResult {
	private Double arg1;

	public ObtainOutdoorTemperatureResult(int requestId, Double arg1) {
		this.reqCmd = PlatformCmd.obtainOutdoorTemperature;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * This builds the result with no value, so arg1 stays null.
	 */
	public ObtainOutdoorTemperatureResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainOutdoorTemperature;
		this.requestId = requestId;
	}

}
