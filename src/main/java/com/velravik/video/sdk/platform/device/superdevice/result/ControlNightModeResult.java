/*
 * Carries the reply to a night mode control request. Both constructors set reqCmd to
 * controlNightMode and store the request id, and only the full constructor also stores the command
 * result and the current state.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlNightMode 的结果
 */
public class ControlNightModeResult extends PlatformResult {

	public ControlNightModeResult(int requestId) {
		this.reqCmd = PlatformCmd.controlNightMode;
		this.requestId = requestId;
	}

	private int cmdResult;
	private int currentState;

	public ControlNightModeResult(int requestId, int cmdResult, int currentState) {
		this.reqCmd = PlatformCmd.controlNightMode;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}

}
