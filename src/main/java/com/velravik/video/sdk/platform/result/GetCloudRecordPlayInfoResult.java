/*
 * Holds the reply to a cloud-record playback query, tagged with the getCloudRecordPlayInfo command
 * and the caller's request id; getList hands back the stored list itself.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.CloudRecordPlayInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetCloudRecordPlayInfo 的结果
 */
public class GetCloudRecordPlayInfoResult extends PlatformResult {

	/**
	 * With this constructor list stays null, so getList returns null rather than an empty list.
	 */
	public GetCloudRecordPlayInfoResult(int requestId) {
		this.reqCmd = PlatformCmd.getCloudRecordPlayInfo;
		this.requestId = requestId;
	}

	private List<CloudRecordPlayInfo> list;
	private int count;

	public GetCloudRecordPlayInfoResult(int requestId, List<CloudRecordPlayInfo> list, int count) {
		this.reqCmd = PlatformCmd.getCloudRecordPlayInfo;
		this.requestId = requestId;
		this.list = list;
		this.count = count;
	}

	public List<CloudRecordPlayInfo> getList() {
		return list;
	}
}
