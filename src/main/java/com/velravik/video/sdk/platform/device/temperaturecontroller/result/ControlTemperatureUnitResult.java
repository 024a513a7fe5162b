package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlTemperatureUnit 的结果
 */
public class ControlTemperatureUnitResult extends PlatformResult {

	public ControlTemperatureUnitResult(int requestId) {
		this.reqCmd = PlatformCmd.controlTemperatureUnit;
		this.requestId = requestId;
	}

	private String arg1;
	private int currentState;

	public ControlTemperatureUnitResult(int requestId, String arg1, int currentState) {
		this.reqCmd = PlatformCmd.controlTemperatureUnit;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.currentState = currentState;
	}

}
