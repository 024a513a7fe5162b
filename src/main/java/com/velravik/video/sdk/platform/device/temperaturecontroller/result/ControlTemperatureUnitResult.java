/*
 * Holds the reply to controlTemperatureUnit: both constructors set reqCmd to
 * PlatformCmd.controlTemperatureUnit and store requestId, and the full one also keeps cmdResult
 * and currentState, of which getCmdResult exposes the first.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlTemperatureUnit 的结果
 */
public class ControlTemperatureUnitResult extends PlatformResult {

	/**
	 * Here cmdResult and currentState stay 0.
	 */
	public ControlTemperatureUnitResult(int requestId) {
		this.reqCmd = PlatformCmd.controlTemperatureUnit;
		this.requestId = requestId;
	}

	private int cmdResult;
	private int currentState;

	public ControlTemperatureUnitResult(int requestId, int cmdResult, int currentState) {
		this.reqCmd = PlatformCmd.controlTemperatureUnit;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}

	public int getCmdResult() {
		return cmdResult;
	}

}
