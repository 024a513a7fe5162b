package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlTemperature 的结果
 */
public class ControlTemperatureResult extends PlatformResult {

	public ControlTemperatureResult(int requestId) {
		this.reqCmd = PlatformCmd.controlTemperature;
		this.requestId = requestId;
	}

	private String arg1;
	private double currentState;

	public ControlTemperatureResult(int requestId, String arg1, double currentState) {
		this.reqCmd = PlatformCmd.controlTemperature;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.currentState = currentState;
	}

}
