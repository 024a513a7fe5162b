/*
 * Reply for the userGetLike command: both constructors set the inherited command tag and request
 * id; the second stores the device id list that getDeviceIdList returns, which is null after the
 * short constructor.
 */
package com.velravik.video.sdk.platform.result.v4;

import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * UserGetLike 的结果
 */
public class UserGetLikeResult extends PlatformResult {

	public UserGetLikeResult(int requestId) {
		this.reqCmd = PlatformCmd.userGetLike;
		this.requestId = requestId;
	}

	private List<String> deviceIdList;

	public UserGetLikeResult(int requestId, List<String> deviceIdList) {
		this.reqCmd = PlatformCmd.userGetLike;
		this.requestId = requestId;
		this.deviceIdList = deviceIdList;
	}

	public List<String> getDeviceIdList() {
		return deviceIdList;
	}

}
