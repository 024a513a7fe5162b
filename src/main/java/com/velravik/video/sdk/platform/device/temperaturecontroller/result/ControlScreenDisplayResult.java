/*
 * Holds the reply to controlScreenDisplay: both constructors set reqCmd to
 * PlatformCmd.controlScreenDisplay and store requestId, and the full one also keeps cmdResult and
 * currentState, of which getCmdResult exposes the first.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlScreenDisplay 的结果
 */
public class ControlScreenDisplayResult extends PlatformResult {

	/**
	 * Here cmdResult and currentState stay at the int default of 0.
	 */
	public ControlScreenDisplayResult(int requestId) {
		this.reqCmd = PlatformCmd.controlScreenDisplay;
		this.requestId = requestId;
	}

	private int cmdResult;
	private int currentState;

	public ControlScreenDisplayResult(int requestId, int cmdResult, int currentState) {
		this.reqCmd = PlatformCmd.controlScreenDisplay;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}

	public int getCmdResult() {
		return cmdResult;
	}

}
