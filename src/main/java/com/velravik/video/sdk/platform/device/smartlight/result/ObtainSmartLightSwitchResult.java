/*
 * Carries the smart light switch state read back for an obtainSmartLightSwitch request.
 */
package com.velravik.video.sdk.platform.device.smartlight.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * ObtainSmartLightSwitch 的结果
 */
public class ObtainSmartLightSwitchResult extends PlatformResult {
	private Integer arg1;

	public ObtainSmartLightSwitchResult(int requestId, Integer arg1) {
		this.reqCmd = PlatformCmd.obtainSmartLightSwitch;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * Leaves arg1 null here, and because arg1 is a boxed Integer the other constructor may also be
	 * given null.
	 */
	public ObtainSmartLightSwitchResult(int requestId) {
		this.reqCmd = PlatformCmd.obtainSmartLightSwitch;
		this.requestId = requestId;
	}

}
