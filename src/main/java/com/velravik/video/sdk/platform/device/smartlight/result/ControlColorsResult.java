/*
 * Carries the reply to a color control request, and both constructors tag it with controlColors
 * and the request id.
 */
package com.velravik.video.sdk.platform.device.smartlight.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ControlColors 的结果
 */
public class ControlColorsResult extends PlatformResult {
	private int cmdResult;
	private int currentArea;
	private int currentRedValue;
	private int currentGreenValue;
	private int currentBlueValue;

	/**
	 * Stores the command result, the area and the red, green and blue values exactly as given,
	 * with no range checks.
	 */
	public ControlColorsResult(int requestId, int cmdResult, int currentArea, int currentRedValue, int currentGreenValue, int currentBlueValue) {
		this.reqCmd = PlatformCmd.controlColors;
		this.requestId = requestId;
		this.cmdResult = cmdResult;
		this.currentArea = currentArea;
		this.currentRedValue = currentRedValue;
		this.currentGreenValue = currentGreenValue;
		this.currentBlueValue = currentBlueValue;
	}


	/**
	 * Leaves the command result, the area and the three color fields at 0, the default for int.
	 */
	public ControlColorsResult(int requestId) {
		this.reqCmd = PlatformCmd.controlColors;
		this.requestId = requestId;
	}

}
