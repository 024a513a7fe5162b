/*
 * Carries the reply to an unhandled shares request: command tag, request id and, in the full form,
 * a list of response objects and a count.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.response.GetUnHandledSharesResponse;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetUnHandleShares 的结果
 */
public class GetUnHandleSharesResult extends PlatformResult {

	public GetUnHandleSharesResult(int requestId) {
		this.reqCmd = PlatformCmd.getUnHandleShares;
		this.requestId = requestId;
	}

	private List<GetUnHandledSharesResponse> responses;
	/**
	 * Taken as given, not computed from responses.
	 */
	private int count;

	public GetUnHandleSharesResult(int requestId, List<GetUnHandledSharesResponse> responses, int count) {
		this.reqCmd = PlatformCmd.getUnHandleShares;
		this.requestId = requestId;
		this.responses = responses;
		this.count = count;
	}

}
