/*
 * Carries the reply to a brightness control request. Both constructors set reqCmd to
 * controlBrightness and store the request id, and only the full constructor also stores the
 * command result and the current state.
 */
package com.velravik.video.sdk.platform.device.smartlight.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlBrightness 的结果
 */
public class ControlBrightnessResult extends PlatformResult {

	public ControlBrightnessResult(int requestId) {
		this.reqCmd = PlatformCmd.controlBrightness;
		this.requestId = requestId;
	}

	private int cmdResult;
	private int currentState;

	public ControlBrightnessResult(int requestId, int cmdResult, int currentState) {
		this.reqCmd = PlatformCmd.controlBrightness;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}

}
