/*
 * Result for creating a family. The constructor stores createFamily and the request id in fields
 * inherited from PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * CreateFamily 的结果
 */
public class CreateFamilyResult extends PlatformResult {

	public CreateFamilyResult(int requestId) {
		this.reqCmd = PlatformCmd.createFamily;
		this.requestId = requestId;
	}

}
