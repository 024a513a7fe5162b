/*
 * Holds the reply to setHighProtectTemperature: both constructors fix reqCmd to that command and
 * store requestId, and the full one adds an int cmdResult and a double currentState, with only
 * cmdResult exposed.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetHighProtectTemperature 的结果
 */
public class SetHighProtectTemperatureResult extends PlatformResult {
	private int cmdResult;
	private double currentState;

	public SetHighProtectTemperatureResult(int requestId, int cmdResult, double currentState) {
		this.reqCmd = PlatformCmd.setHighProtectTemperature;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}


	/**
	 * Here cmdResult stays 0 and currentState stays 0.0.
	 */
	public SetHighProtectTemperatureResult(int requestId) {
		this.reqCmd = PlatformCmd.setHighProtectTemperature;
		this.requestId = requestId;
	}

	/**
	 * Returns 0 when the result was built from requestId alone.
	 */
	public int getCmdResult() {
		return cmdResult;
	}

}
