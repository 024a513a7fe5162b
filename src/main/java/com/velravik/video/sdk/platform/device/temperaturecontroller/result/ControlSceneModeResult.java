/*
 * Holds the reply to controlSceneMode: both constructors set reqCmd to
 * PlatformCmd.controlSceneMode and store requestId, and the full one also keeps cmdResult and
 * currentState, of which getCmdResult exposes the first.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlSceneMode 的结果
 */
public class ControlSceneModeResult extends PlatformResult {

	/**
	 * Here cmdResult and currentState stay 0.
	 */
	public ControlSceneModeResult(int requestId) {
		this.reqCmd = PlatformCmd.controlSceneMode;
		this.requestId = requestId;
	}

	private int cmdResult;
	private int currentState;

	public ControlSceneModeResult(int requestId, int cmdResult, int currentState) {
		this.reqCmd = PlatformCmd.controlSceneMode;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}

	public int getCmdResult() {
		return cmdResult;
	}

}
