/*
 * Carries the reply to a smart light switch control request, and both constructors set reqCmd to
 * controlSmartLightSwitch and store the request id.
 */
package com.velravik.video.sdk.platform.device.smartlight.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlSmartLightSwitch 的结果
 */
public class ControlSmartLightSwitchResult extends PlatformResult {

	/**
	 * Leaves cmdResult and currentState at 0 here, since int fields cannot hold null.
	 */
	public ControlSmartLightSwitchResult(int requestId) {
		this.reqCmd = PlatformCmd.controlSmartLightSwitch;
		this.requestId = requestId;
	}

	private int cmdResult;
	private int currentState;

	public ControlSmartLightSwitchResult(int requestId, int cmdResult, int currentState) {
		this.reqCmd = PlatformCmd.controlSmartLightSwitch;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}

}
