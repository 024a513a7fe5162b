/*
 * Carries the reply to a cloud storage plan change, holding only the inherited command tag and
 * request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * SetCloudStoragePlan 的结果
 */
public class SetCloudStoragePlanResult extends PlatformResult {

	public SetCloudStoragePlanResult(int requestId) {
		this.reqCmd = PlatformCmd.setCloudStoragePlan;
		this.requestId = requestId;
	}

}
