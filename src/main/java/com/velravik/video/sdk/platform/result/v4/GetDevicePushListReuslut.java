/*
 * Carries the reply to a getDevicePushListReuslut request: command tag, request id and, in the
 * full form, a map from string keys to push messages.
 */
package com.velravik.video.sdk.platform.result.v4;

import java.util.Map;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDevicePushListReuslut 的结果
 */
public class GetDevicePushListReuslut extends PlatformResult {

	public GetDevicePushListReuslut(int requestId) {
		this.reqCmd = PlatformCmd.getDevicePushListReuslut;
		this.requestId = requestId;
	}

	/**
	 * Stored as passed; null for the id-only constructor.
	 */
	private Map<String,PushMsg> resultMap;

	public GetDevicePushListReuslut(int requestId, Map<String,PushMsg> resultMap) {
		this.reqCmd = PlatformCmd.getDevicePushListReuslut;
		this.requestId = requestId;
		this.resultMap = resultMap;
	}

}
