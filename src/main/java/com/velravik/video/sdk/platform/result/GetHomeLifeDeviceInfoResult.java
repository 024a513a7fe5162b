/*
 * Holds home-life device info records for one request, tagged with the getHomeLifeDeviceInfo
 * command and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.DeviceHomeLifeInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetHomeLifeDeviceInfo 的结果
 */
public class GetHomeLifeDeviceInfoResult extends PlatformResult {

	/**
	 * The cookie argument becomes the request id; infos stays null.
	 */
	public GetHomeLifeDeviceInfoResult(int cookie) {
		this.reqCmd = PlatformCmd.getHomeLifeDeviceInfo;
		this.requestId = cookie;
	}

	private List<DeviceHomeLifeInfo> infos;

	public GetHomeLifeDeviceInfoResult(int requestId, List<DeviceHomeLifeInfo> infos) {
		this.reqCmd = PlatformCmd.getHomeLifeDeviceInfo;
		this.requestId = requestId;
		this.infos = infos;
	}

}
