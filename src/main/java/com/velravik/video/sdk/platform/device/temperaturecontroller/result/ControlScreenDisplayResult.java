package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlScreenDisplay 的结果
 */
public class ControlScreenDisplayResult extends PlatformResult {

	public ControlScreenDisplayResult(int requestId) {
		this.reqCmd = PlatformCmd.controlScreenDisplay;
		this.requestId = requestId;
	}

	private String arg1;
	private int currentState;

	public ControlScreenDisplayResult(int requestId, String arg1, int currentState) {
		this.reqCmd = PlatformCmd.controlScreenDisplay;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.currentState = currentState;
	}

}
