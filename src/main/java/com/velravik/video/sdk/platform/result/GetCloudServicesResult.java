/*
 * Holds the list of cloud services returned for one request, tagged with the getCloudServices
 * command and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.CloudService;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetCloudServices 的结果
 */
public class GetCloudServicesResult extends PlatformResult {

	/**
	 * Leaves list null; no count field exists here, unlike the paged list results.
	 */
	public GetCloudServicesResult(int requestId) {
		this.reqCmd = PlatformCmd.getCloudServices;
		this.requestId = requestId;
	}

	private List<CloudService> list;

	public GetCloudServicesResult(int requestId, List<CloudService> list) {
		this.reqCmd = PlatformCmd.getCloudServices;
		this.requestId = requestId;
		this.list = list;
	}

}
