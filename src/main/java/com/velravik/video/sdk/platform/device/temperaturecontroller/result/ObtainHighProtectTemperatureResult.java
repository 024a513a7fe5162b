/*
 * Holds the reply to obtainHighProtectTemperature: each constructor fixes reqCmd to
 * PlatformCmd.obtainHighProtectTemperature and stores requestId, and the longer one also keeps a
 * Double arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainHighProtectTemperature 的结果
 */
public class ObtainHighProtectTemperatureResult extends PlatformResult {
	private Double arg1;

	public ObtainHighProtectTemperatureResult(int requestId, Double arg1) {
		this.reqCmd = PlatformCmd.obtainHighProtectTemperature;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * This builds the result with no value, so arg1 stays null.
	 */
	public ObtainHighProtectTemperatureResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainHighProtectTemperature;
		this.requestId = requestId;
	}

}
