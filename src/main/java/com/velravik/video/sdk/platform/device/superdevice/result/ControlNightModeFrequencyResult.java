/*
 * Carries the reply to a night mode frequency control, and both constructors tag it with
 * controlNightModeFrequency and the request id.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlNightModeFrequency 的结果
 */
public class ControlNightModeFrequencyResult extends PlatformResult {

	/**
	 * Leaves cmdResult and frequency at 0 in this form.
	 */
	public ControlNightModeFrequencyResult(int requestId) {
		this.reqCmd = PlatformCmd.controlNightModeFrequency;
		this.requestId = requestId;
	}

	private int cmdResult;
	private int frequency;

	public ControlNightModeFrequencyResult(int requestId, int cmdResult, int frequency) {
		this.reqCmd = PlatformCmd.controlNightModeFrequency;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.frequency = frequency;
	}

}
