/*
 * Holds the reply to controlWindSpeed: both constructors set reqCmd to
 * PlatformCmd.controlWindSpeed and store requestId, and the full one also keeps cmdResult and
 * currentState, of which getCmdResult exposes the first.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlWindSpeed 的结果
 */
public class ControlWindSpeedResult extends PlatformResult {

	/**
	 * Here cmdResult and currentState stay 0.
	 */
	public ControlWindSpeedResult(int requestId) {
		this.reqCmd = PlatformCmd.controlWindSpeed;
		this.requestId = requestId;
	}

	private int cmdResult;
	private int currentState;

	public ControlWindSpeedResult(int requestId, int cmdResult, int currentState) {
		this.reqCmd = PlatformCmd.controlWindSpeed;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}

	public int getCmdResult() {
		return cmdResult;
	}

}
