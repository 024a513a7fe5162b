/*
 * Holds the reply to setTime: reqCmd is fixed to PlatformCmd.setTime and requestId is stored, and
 * the full constructor also records cmdResult and currentState as plain ints.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetTime 的结果
 */
public class SetTimeResult extends PlatformResult {
	private int cmdResult;
	private int currentState;

	public SetTimeResult(int requestId, int cmdResult, int currentState) {
		this.reqCmd = PlatformCmd.setTime;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}


	/**
	 * Here cmdResult and currentState keep the int default of 0.
	 */
	public SetTimeResult(int requestId) {
		this.reqCmd = PlatformCmd.setTime;
		this.requestId = requestId;
	}

}
