package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlWindSpeed 的结果
 */
public class ControlWindSpeedResult extends PlatformResult {

	public ControlWindSpeedResult(int requestId) {
		this.reqCmd = PlatformCmd.controlWindSpeed;
		this.requestId = requestId;
	}

	private String arg1;
	private int currentState;

	public ControlWindSpeedResult(int requestId, String arg1, int currentState) {
		this.reqCmd = PlatformCmd.controlWindSpeed;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.currentState = currentState;
	}

}
