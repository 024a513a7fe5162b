/*
 * Holds the reply to obtainTimeFunction: each constructor pins reqCmd to
 * PlatformCmd.obtainTimeFunction and records requestId, and the longer one also keeps an Integer
 * arg1.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainTimeFunction 的结果
 */
public class ObtainTimeFunctionResult extends PlatformResult {
	private Integer arg1;

	public ObtainTimeFunctionResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainTimeFunction;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Without a value, arg1 remains null.
	 */
	public ObtainTimeFunctionResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainTimeFunction;
		this.requestId = requestId;
	}

}
