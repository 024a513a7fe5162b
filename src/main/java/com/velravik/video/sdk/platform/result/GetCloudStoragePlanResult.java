/*
 * Holds the reply to a cloud storage plan query as a RecordTotalDays value, tagged with the
 * getCloudStoragePlan command and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.constant.RecordTotalDays;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetCloudStoragePlan 的结果
 */
public class GetCloudStoragePlanResult extends PlatformResult {

	/**
	 * Sets only the tag and request id; arg1 stays null.
	 */
	public GetCloudStoragePlanResult(int requestId) {
		this.reqCmd = PlatformCmd.getCloudStoragePlan;
		this.requestId = requestId;
	}

	private RecordTotalDays arg1;

	public GetCloudStoragePlanResult(int requestId, RecordTotalDays arg1) {
		this.reqCmd = PlatformCmd.getCloudStoragePlan;
		this.requestId = requestId;
		this.arg1 = arg1;
	}

}
