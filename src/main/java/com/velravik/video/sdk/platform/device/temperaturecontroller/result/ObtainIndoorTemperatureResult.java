/*
 * Holds the reply to obtainIndoorTemperature: each constructor fixes reqCmd to
 * PlatformCmd.obtainIndoorTemperature and stores requestId, and the longer one also keeps a Double
 * arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainIndoorTemperature 的结果
 */
public class ObtainIndoorTemperatureResult extends PlatformResult {
	private Double arg1;

	public ObtainIndoorTemperatureResult(int requestId, Double arg1) {
		this.reqCmd = PlatformCmd.obtainIndoorTemperature;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Here arg1 stays null.
	 */
	public ObtainIndoorTemperatureResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainIndoorTemperature;
		this.requestId = requestId;
	}

}
