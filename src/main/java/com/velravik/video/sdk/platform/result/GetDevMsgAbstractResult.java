/*
 * Holds device message summaries for one request as a map from string key to summary info, tagged
 * with the getDevMsgAbstract command and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import java.util.Map;
import com.velravik.video.sdk.platform.entity.DeviceMsgAbstractInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDevMsgAbstract 的结果
 */
public class GetDevMsgAbstractResult extends PlatformResult {

	public GetDevMsgAbstractResult(int requestId) {
		this.reqCmd = PlatformCmd.getDevMsgAbstract;
		this.requestId = requestId;
	}

	/**
	 * Stored as passed; stays null when only the request id is given.
	 */
	private Map<String,DeviceMsgAbstractInfo> resultMap;

	public GetDevMsgAbstractResult(int requestId, Map<String,DeviceMsgAbstractInfo> resultMap) {
		this.reqCmd = PlatformCmd.getDevMsgAbstract;
		this.requestId = requestId;
		this.resultMap = resultMap;
	}

}
