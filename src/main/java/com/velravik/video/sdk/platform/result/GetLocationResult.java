/*
 * Holds location records returned for one request, tagged with the getLocation command and the
 * caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.LocationBaseInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetLocation 的结果
 */
public class GetLocationResult extends PlatformResult {

	/**
	 * Sets only the tag and request id, leaving addressInfoList null.
	 */
	public GetLocationResult(int requestId) {
		this.reqCmd = PlatformCmd.getLocation;
		this.requestId = requestId;
	}

	private List<LocationBaseInfo> addressInfoList;

	public GetLocationResult(int requestId, List<LocationBaseInfo> addressInfoList) {
		this.reqCmd = PlatformCmd.getLocation;
		this.requestId = requestId;
		this.addressInfoList = addressInfoList;
	}

}
