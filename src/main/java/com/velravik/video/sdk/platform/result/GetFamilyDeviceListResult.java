/*
 * Holds the family device list for one request, tagged with the getFamilyDeviceList command and
 * the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.Device;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetFamilyDeviceList 的结果
 */
public class GetFamilyDeviceListResult extends PlatformResult {

	/**
	 * Sets only the tag and request id, so list stays null.
	 */
	public GetFamilyDeviceListResult(int requestId) {
		this.reqCmd = PlatformCmd.getFamilyDeviceList;
		this.requestId = requestId;
	}

	private List<Device> list;

	public GetFamilyDeviceListResult(int requestId, List<Device> list) {
		this.reqCmd = PlatformCmd.getFamilyDeviceList;
		this.requestId = requestId;
		this.list = list;
	}

}
