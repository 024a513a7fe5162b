/*
 * Holds the reply to controlLockMode: both constructors set reqCmd to PlatformCmd.controlLockMode
 * and store requestId, and the full one also keeps cmdResult and currentState, of which
 * getCmdResult exposes the first.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlLockMode 的结果
 */
public class ControlLockModeResult extends PlatformResult {

	/**
	 * Here cmdResult and currentState stay 0.
	 */
	public ControlLockModeResult(int requestId) {
		this.reqCmd = PlatformCmd.controlLockMode;
		this.requestId = requestId;
	}

	private int cmdResult;
	private int currentState;

	public ControlLockModeResult(int requestId, int cmdResult, int currentState) {
		this.reqCmd = PlatformCmd.controlLockMode;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}

	public int getCmdResult() {
		return cmdResult;
	}

}
