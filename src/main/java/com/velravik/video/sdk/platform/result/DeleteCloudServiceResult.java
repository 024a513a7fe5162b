/*
 * Result for deleting a cloud service. The constructor stores deleteCloudService and the request
 * id in fields inherited from PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * DeleteCloudService 的结果
 */
public class DeleteCloudServiceResult extends PlatformResult {

	public DeleteCloudServiceResult(int requestId) {
		this.reqCmd = PlatformCmd.deleteCloudService;
		this.requestId = requestId;
	}

}
