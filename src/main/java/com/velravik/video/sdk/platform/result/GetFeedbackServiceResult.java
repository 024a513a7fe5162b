/*
 * Holds feedback service entries together with the query that produced them, tagged with the
 * getFeedbackService command and the request id.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.FeedbackService;
import com.velravik.video.sdk.platform.constant.FeedbackQueryService;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetFeedbackService 的结果
 */
public class GetFeedbackServiceResult extends PlatformResult {
	private FeedbackQueryService query;

	/**
	 * Keeps the query and leaves list null; both constructors take a query argument.
	 */
	public GetFeedbackServiceResult(int requestId, FeedbackQueryService query) {
		this.reqCmd = PlatformCmd.getFeedbackService;
		this.requestId = requestId;
		this.query = query;
	}

	private List<FeedbackService> list;

	public GetFeedbackServiceResult(int requestId, FeedbackQueryService query, List<FeedbackService> list) {
		this.reqCmd = PlatformCmd.getFeedbackService;
		this.requestId = requestId;
		this.query = query;
		this.list = list;
	}

}
