/*
 * Holds the reply to controlTemperature: both constructors set reqCmd to
 * PlatformCmd.controlTemperature and store requestId, and the full one adds an int cmdResult and a
 * double currentState.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlTemperature 的结果
 */
public class ControlTemperatureResult extends PlatformResult {

	/**
	 * Here cmdResult stays 0 and currentState stays 0.0.
	 */
	public ControlTemperatureResult(int requestId) {
		this.reqCmd = PlatformCmd.controlTemperature;
		this.requestId = requestId;
	}

	private int cmdResult;
	private double currentState;

	public ControlTemperatureResult(int requestId, int cmdResult, double currentState) {
		this.reqCmd = PlatformCmd.controlTemperature;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}

	public int getCmdResult() {
		return cmdResult;
	}

}
