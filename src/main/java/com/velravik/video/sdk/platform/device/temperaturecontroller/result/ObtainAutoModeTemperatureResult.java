/*
 * Holds the reply to obtainAutoModeTemperature: each constructor fixes reqCmd to that command and
 * stores requestId, and the longer one also keeps two Double values, arg1 and arg2.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainAutoModeTemperature 的结果
 */
public class ObtainAutoModeTemperatureResult extends PlatformResult {
	private Double arg1;
	private Double arg2;

	public ObtainAutoModeTemperatureResult(int requestId, Double arg1, Double arg2) {
		this.reqCmd = PlatformCmd.obtainAutoModeTemperature;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.arg2 = arg2;
	}


	/**
	 * Here both arg1 and arg2 remain null.
	 */
	public ObtainAutoModeTemperatureResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainAutoModeTemperature;
		this.requestId = requestId;
	}

}
