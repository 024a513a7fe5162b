/*
 * Holds the reply to obtainHumidity: each constructor pins reqCmd to PlatformCmd.obtainHumidity
 * and records requestId, and the longer one also keeps a Double arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainHumidity 的结果
 */
public class ObtainHumidityResult extends PlatformResult {
	private Double arg1;

	public ObtainHumidityResult(int requestId, Double arg1) {
		this.reqCmd = PlatformCmd.obtainHumidity;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Without a value, arg1 remains null.
	 */
	public ObtainHumidityResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainHumidity;
		this.requestId = requestId;
	}

}
