/*
 * Carries the play entries for one request and tags the inherited fields with the
 * getCloudRecordPlayInfo command and the request id.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetCloudRecordPlayInfo 的结果
 */
public class GetCloudRecordPlayInfoResult extends PlatformResult {
	/**
	 * Built by CloudService.getCloudRecordPlayInfo as a new list, empty rather than null when the
	 * session returns no entries.
	 */
	private List<CloudRecordPlayInfo> cloudRecordPlayInfoList;

	public GetCloudRecordPlayInfoResult(int requestId, List<CloudRecordPlayInfo> cloudRecordPlayInfoList) {
		this.reqCmd = PlatformCmd.getCloudRecordPlayInfo;
		this.requestId = requestId;
		this.cloudRecordPlayInfoList = cloudRecordPlayInfoList;
	}

	public List<CloudRecordPlayInfo> getCloudRecordPlayInfoList() {
		return cloudRecordPlayInfoList;
	}

}
