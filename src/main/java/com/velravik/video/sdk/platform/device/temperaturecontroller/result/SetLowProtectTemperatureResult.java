/*
 * Holds the reply to setLowProtectTemperature: both constructors fix reqCmd to that command and
 * store requestId, and the full one adds an int cmdResult and a double currentState, with only
 * cmdResult exposed.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetLowProtectTemperature 的结果
 */
public class SetLowProtectTemperatureResult extends PlatformResult {
	private int cmdResult;
	private double currentState;

	public SetLowProtectTemperatureResult(int requestId, int cmdResult, double currentState) {
		this.reqCmd = PlatformCmd.setLowProtectTemperature;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}


	/**
	 * Here cmdResult stays 0 and currentState stays 0.0.
	 */
	public SetLowProtectTemperatureResult(int requestId) {
		this.reqCmd = PlatformCmd.setLowProtectTemperature;
		this.requestId = requestId;
	}

	/**
	 * Returns 0 when the result was built from requestId alone.
	 */
	public int getCmdResult() {
		return cmdResult;
	}

}
