/*
 * Holds the device services returned for one request plus a count passed separately, tagged with
 * the getDeviceServicesList command and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.DeviceService;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceServicesList 的结果
 */
public class GetDeviceServicesListResult extends PlatformResult {

	/**
	 * Leaves list null and count 0 until the data-carrying constructor is used instead.
	 */
	public GetDeviceServicesListResult(int requestId) {
		this.reqCmd = PlatformCmd.getDeviceServicesList;
		this.requestId = requestId;
	}

	private List<DeviceService> list;
	private int count;

	public GetDeviceServicesListResult(int requestId, List<DeviceService> list, int count) {
		this.reqCmd = PlatformCmd.getDeviceServicesList;
		this.requestId = requestId;
		this.list = list;
		this.count = count;
	}

}
