package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlTemperatureMode 的结果
 */
public class ControlTemperatureModeResult extends PlatformResult {

	public ControlTemperatureModeResult(int requestId) {
		this.reqCmd = PlatformCmd.controlTemperatureMode;
		this.requestId = requestId;
	}

	private String arg1;
	private int currentState;

	public ControlTemperatureModeResult(int requestId, String arg1, int currentState) {
		this.reqCmd = PlatformCmd.controlTemperatureMode;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.currentState = currentState;
	}

}
