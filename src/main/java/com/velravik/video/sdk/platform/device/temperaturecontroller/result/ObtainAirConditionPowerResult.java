/*
 * Holds the reply to obtainAirConditionPower: each constructor fixes reqCmd to
 * PlatformCmd.obtainAirConditionPower and stores requestId, and the longer one also keeps an
 * Integer arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainAirConditionPower 的结果
 */
public class ObtainAirConditionPowerResult extends PlatformResult {
	private Integer arg1;

	public ObtainAirConditionPowerResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainAirConditionPower;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Without a value, arg1 remains null.
	 */
	public ObtainAirConditionPowerResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainAirConditionPower;
		this.requestId = requestId;
	}

}
