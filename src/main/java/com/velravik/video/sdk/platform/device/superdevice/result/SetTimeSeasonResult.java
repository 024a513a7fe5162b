/*
 * Holds the reply to setTimeSeason: both constructors fix reqCmd to PlatformCmd.setTimeSeason and
 * store requestId, and the three-argument one also records cmdResult and currentState.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetTimeSeason 的结果
 */
public class SetTimeSeasonResult extends PlatformResult {

	/**
	 * This leaves cmdResult and currentState at 0, the int default.
	 */
	public SetTimeSeasonResult(int requestId) {
		this.reqCmd = PlatformCmd.setTimeSeason;
		this.requestId = requestId;
	}

	private int cmdResult;
	private int currentState;

	public SetTimeSeasonResult(int requestId, int cmdResult, int currentState) {
		this.reqCmd = PlatformCmd.setTimeSeason;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}

}
