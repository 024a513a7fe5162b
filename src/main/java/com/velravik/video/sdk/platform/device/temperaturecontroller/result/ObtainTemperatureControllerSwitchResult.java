/*
 * Holds the reply to obtainTemperatureControllerSwitch: each constructor fixes reqCmd to
 * PlatformCmd.obtainTemperatureControllerSwitch and stores requestId, and the longer one also
 * keeps an Integer arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainTemperatureControllerSwitch 的结果
 */
public class ObtainTemperatureControllerSwitchResult extends PlatformResult {
	private Integer arg1;

	public ObtainTemperatureControllerSwitchResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainTemperatureControllerSwitch;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * This builds the result with no value, so arg1 stays null.
	 */
	public ObtainTemperatureControllerSwitchResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainTemperatureControllerSwitch;
		this.requestId = requestId;
	}

}
