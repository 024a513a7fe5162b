/*
 * Carries the reply to a video record list request: command tag, request id and, when filled, the
 * record list plus a count supplied by the caller.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.VideoRecordInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetVideoRecordList 的结果
 */
public class GetVideoRecordListResult extends PlatformResult {

	public GetVideoRecordListResult(int requestId) {
		this.reqCmd = PlatformCmd.getVideoRecordList;
		this.requestId = requestId;
	}

	private List<VideoRecordInfo> videoRecordInfos;
	/**
	 * Stored as given rather than taken from the list size.
	 */
	private int count;

	public GetVideoRecordListResult(int requestId, List<VideoRecordInfo> videoRecordInfos, int count) {
		this.reqCmd = PlatformCmd.getVideoRecordList;
		this.requestId = requestId;
		this.videoRecordInfos = videoRecordInfos;
		this.count = count;
	}

}
