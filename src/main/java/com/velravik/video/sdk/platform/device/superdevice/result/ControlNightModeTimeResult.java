/*
 * Carries the reply to a night mode time control, and its full form also holds the command result
 * and the start and end times.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlNightModeTime 的结果
 */
public class ControlNightModeTimeResult extends PlatformResult {
	private int cmdResult;
	private int startTime;
	private int endTime;

	public ControlNightModeTimeResult(int requestId, int cmdResult, int startTime, int endTime) {
		this.reqCmd = PlatformCmd.controlNightModeTime;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.startTime = startTime;
		this.endTime = endTime;
	}


	/**
	 * Leaves all three ints at 0 here, the same values a reply with a start and end time of 0
	 * would carry.
	 */
	public ControlNightModeTimeResult(int requestId) {
		this.reqCmd = PlatformCmd.controlNightModeTime;
		this.requestId = requestId;
	}

}
