package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetLowProtectTemperature 的结果
 */
public class SetLowProtectTemperatureResult extends PlatformResult {
	private String arg1;
	private double currentState;

	public SetLowProtectTemperatureResult(int requestId, String arg1, double currentState) {
		this.reqCmd = PlatformCmd.setLowProtectTemperature;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.currentState = currentState;
	}


	public SetLowProtectTemperatureResult(int requestId) {
		this.reqCmd = PlatformCmd.setLowProtectTemperature;
		this.requestId = requestId;
	}

}
