/*
 * Result for deleting a family. The constructor stores deleteFamily and the request id in fields
 * inherited from PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * DeleteFamily 的结果
 */
public class DeleteFamilyResult extends PlatformResult {

	public DeleteFamilyResult(int requestId) {
		this.reqCmd = PlatformCmd.deleteFamily;
		this.requestId = requestId;
	}

}
