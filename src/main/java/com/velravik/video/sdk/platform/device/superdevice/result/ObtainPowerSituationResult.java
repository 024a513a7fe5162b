/*
 * Carries a power situation already resolved to the PowerSituation enum rather than a raw code,
 * tagged with obtainPowerSituation.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.device.superdevice.constant.PowerSituation;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainPowerSituation 的结果
 */
public class ObtainPowerSituationResult extends PlatformResult {
	private PowerSituation arg1;

	/**
	 * Accepts a null arg1, which is what getPowerSituation returns for a code outside 0 to 2.
	 */
	public ObtainPowerSituationResult(int requestId, PowerSituation arg1) {
		this.reqCmd = PlatformCmd.obtainPowerSituation;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	public ObtainPowerSituationResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainPowerSituation;
		this.requestId = requestId;
	}

}
