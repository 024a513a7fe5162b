/*
 * Carries the outcome of a timeFunction platform command, tagged with the caller's request id; the
 * short constructor leaves cmdResult and currentState at 0.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * TimeFunction 的结果
 */
public class TimeFunctionResult extends PlatformResult {
	private int cmdResult;
	private int currentState;

	public TimeFunctionResult(int requestId, int cmdResult, int currentState) {
		this.reqCmd = PlatformCmd.timeFunction;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}


	/**
	 * Use this constructor when there are no reply fields; getCmdResult then returns 0.
	 */
	public TimeFunctionResult(int requestId) {
		this.reqCmd = PlatformCmd.timeFunction;
		this.requestId = requestId;
	}

	public int getCmdResult() {
		return cmdResult;
	}

}
