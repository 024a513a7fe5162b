package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlAutoModeTemperature 的结果
 */
public class ControlAutoModeTemperatureResult extends PlatformResult {
	private String arg1;
	private double currentRefrigeraTemperature;
	private double currentHeatingTemperature;

	public ControlAutoModeTemperatureResult(int requestId, String arg1, double currentRefrigeraTemperature, double currentHeatingTemperature) {
		this.reqCmd = PlatformCmd.controlAutoModeTemperature;
		this.requestId = requestId;
		this.arg1 = arg1;
		this.currentRefrigeraTemperature = currentRefrigeraTemperature;
		this.currentHeatingTemperature = currentHeatingTemperature;
	}


	public ControlAutoModeTemperatureResult(int requestId) {
		this.reqCmd = PlatformCmd.controlAutoModeTemperature;
		this.requestId = requestId;
	}

}
