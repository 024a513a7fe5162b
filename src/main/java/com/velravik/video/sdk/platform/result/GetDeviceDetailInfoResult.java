/*
 * Holds the detail info returned for one device query, tagged with the getDeviceDetailInfo command
 * and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.DeviceDetailInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceDetailInfo 的结果
 */
public class GetDeviceDetailInfoResult extends PlatformResult {

	/**
	 * Sets only the tag and request id; info stays null.
	 */
	public GetDeviceDetailInfoResult(int requestId) {
		this.reqCmd = PlatformCmd.getDeviceDetailInfo;
		this.requestId = requestId;
	}

	private DeviceDetailInfo info;

	public GetDeviceDetailInfoResult(int requestId, DeviceDetailInfo info) {
		this.reqCmd = PlatformCmd.getDeviceDetailInfo;
		this.requestId = requestId;
		this.info = info;
	}

}
