/*
 * Holds the reply to selectMode: both constructors fix reqCmd to PlatformCmd.selectMode and store
 * requestId, and the three-argument one also records cmdResult and currentState as ints.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SelectMode 的结果
 */
public class SelectModeResult extends PlatformResult {

	/**
	 * This leaves cmdResult and currentState at the int default of 0.
	 */
	public SelectModeResult(int requestId) {
		this.reqCmd = PlatformCmd.selectMode;
		this.requestId = requestId;
	}

	private int cmdResult;
	private int currentState;

	public SelectModeResult(int requestId, int cmdResult, int currentState) {
		this.reqCmd = PlatformCmd.selectMode;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentState = currentState;
	}

}
