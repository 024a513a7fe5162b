package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetHighProtectTemperature 的结果
 */
public class SetHighProtectTemperatureResult extends PlatformResult {
	private String arg1;
	private double currentState;

	public SetHighProtectTemperatureResult(int requestId, String arg1, double currentState) {
		this.reqCmd = PlatformCmd.setHighProtectTemperature;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.currentState = currentState;
	}


	public SetHighProtectTemperatureResult(int requestId) {
		this.reqCmd = PlatformCmd.setHighProtectTemperature;
		this.requestId = requestId;
	}

}
