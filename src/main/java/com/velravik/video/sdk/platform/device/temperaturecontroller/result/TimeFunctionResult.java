package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * TimeFunction 的结果
 */
public class TimeFunctionResult extends PlatformResult {
	private String arg1;
	private int currentState;

	public TimeFunctionResult(int requestId, String arg1, int currentState) {
		this.reqCmd = PlatformCmd.timeFunction;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.currentState = currentState;
	}


	public TimeFunctionResult(int requestId) {
		this.reqCmd = PlatformCmd.timeFunction;
		this.requestId = requestId;
	}

}
