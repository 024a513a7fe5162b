/*
 * Holds the reply to obtainAirQualite: reqCmd is fixed to PlatformCmd.obtainAirQualite and
 * requestId is stored, and arg1 holds an AirQuality constant rather than the raw device number.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.AirQuality;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainAirQualite 的结果
 */
public class ObtainAirQualiteResult extends PlatformResult {
	private AirQuality arg1;

	public ObtainAirQualiteResult(int requestId, AirQuality arg1) {
		this.reqCmd = PlatformCmd.obtainAirQualite;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * This builds the result with no value, so arg1 stays null.
	 */
	public ObtainAirQualiteResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainAirQualite;
		this.requestId = requestId;
	}

}
