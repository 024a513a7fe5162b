/*
 * Holds the reply to controlTemperatureControllerSwitch: reqCmd is pinned to that command and
 * requestId is stored, and the three-argument constructor also records cmdResult and currentState
 * as ints.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlTemperatureControllerSwitch 的结果
 */
public class ControlTemperatureControllerSwitchResult extends PlatformResult {

	/**
	 * Here both ints keep their default of 0.
	 */
	public ControlTemperatureControllerSwitchResult(int requestId) {
		this.reqCmd = PlatformCmd.controlTemperatureControllerSwitch;
		this.requestId = requestId;
	}

	private int cmdResult;
	private int currentState;

	public ControlTemperatureControllerSwitchResult(int requestId, int cmdResult, int currentState) {
		this.reqCmd = PlatformCmd.controlTemperatureControllerSwitch;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}

}
