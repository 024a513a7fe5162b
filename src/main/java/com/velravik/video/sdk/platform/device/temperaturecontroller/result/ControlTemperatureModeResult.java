/*
 * Holds the reply to controlTemperatureMode: both constructors set reqCmd to
 * PlatformCmd.controlTemperatureMode and store requestId, and the full one also keeps cmdResult
 * and currentState, of which getCmdResult exposes the first.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlTemperatureMode 的结果
 */
public class ControlTemperatureModeResult extends PlatformResult {

	/**
	 * Here cmdResult and currentState stay 0.
	 */
	public ControlTemperatureModeResult(int requestId) {
		this.reqCmd = PlatformCmd.controlTemperatureMode;
		this.requestId = requestId;
	}

	private int cmdResult;
	private int currentState;

	public ControlTemperatureModeResult(int requestId, int cmdResult, int currentState) {
		this.reqCmd = PlatformCmd.controlTemperatureMode;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}

	public int getCmdResult() {
		return cmdResult;
	}

}
