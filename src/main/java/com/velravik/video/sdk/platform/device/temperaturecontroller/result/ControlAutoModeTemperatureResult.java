/*
 * Holds the reply to controlAutoModeTemperature: reqCmd is fixed to that command and requestId is
 * stored, and the full constructor also records cmdResult plus two double temperatures,
 * currentRefrigeraTemperature and currentHeatingTemperature. Only cmdResult has a getter.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlAutoModeTemperature 的结果
 */
public class ControlAutoModeTemperatureResult extends PlatformResult {
	private int cmdResult;
	private double currentRefrigeraTemperature;
	private double currentHeatingTemperature;

	public ControlAutoModeTemperatureResult(int requestId, int cmdResult, double currentRefrigeraTemperature, double currentHeatingTemperature) {
		this.reqCmd = PlatformCmd.controlAutoModeTemperature;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentRefrigeraTemperature = currentRefrigeraTemperature;
		this.currentHeatingTemperature = currentHeatingTemperature;
	}


	/**
	 * Here both temperatures stay 0.0 and cmdResult stays 0.
	 */
	public ControlAutoModeTemperatureResult(int requestId) {
		this.reqCmd = PlatformCmd.controlAutoModeTemperature;
		this.requestId = requestId;
	}

	/**
	 * Returns 0 for a result built from requestId alone.
	 */
	public int getCmdResult() {
		return cmdResult;
	}

}
