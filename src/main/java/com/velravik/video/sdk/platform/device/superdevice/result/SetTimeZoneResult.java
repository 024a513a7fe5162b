/*
 * Holds the reply to setTimeZone: both constructors fix reqCmd to PlatformCmd.setTimeZone and
 * store requestId, and the three-argument one also records cmdResult and currentState.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetTimeZone 的结果
 */
public class SetTimeZoneResult extends PlatformResult {
	private int cmdResult;
	private int currentState;

	public SetTimeZoneResult(int requestId, int cmdResult, int currentState) {
		this.reqCmd = PlatformCmd.setTimeZone;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}


	/**
	 * This leaves cmdResult and currentState at 0, the int default.
	 */
	public SetTimeZoneResult(int requestId) {
		this.reqCmd = PlatformCmd.setTimeZone;
		this.requestId = requestId;
	}

}
