/*
 * Reply for the userSetLike command, carrying only the inherited command tag and the given request
 * id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * UserSetLike 的结果
 */
public class UserSetLikeResult extends PlatformResult {

	public UserSetLikeResult(int requestId) {
		this.reqCmd = PlatformCmd.userSetLike;
		this.requestId = requestId;
	}

}
