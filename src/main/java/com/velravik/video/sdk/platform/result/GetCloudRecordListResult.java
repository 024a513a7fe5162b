/*
 * Holds one reply to a cloud-record list query: the records and a separate count, tagged with the
 * getCloudRecordList command and the request id that matches it to its call.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.CloudRecord;
import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetCloudRecordList 的结果
 */
public class GetCloudRecordListResult extends PlatformResult {

	/**
	 * Leaves list null and count 0.
	 */
	public GetCloudRecordListResult(int requestId) {
		this.reqCmd = PlatformCmd.getCloudRecordList;
		this.requestId = requestId;
	}

	private List<CloudRecord> list;
	private int count;

	public GetCloudRecordListResult(int requestId, List<CloudRecord> list, int count) {
		this.reqCmd = PlatformCmd.getCloudRecordList;
		this.requestId = requestId;
		this.list = list;
		this.count = count;
	}

}
