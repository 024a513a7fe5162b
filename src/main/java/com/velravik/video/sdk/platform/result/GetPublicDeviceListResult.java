/*
 * Holds a public device list reply: how it was fetched, the devices and a count, tagged with the
 * getPublicDeviceList command and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.entity.Device;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetPublicDeviceList 的结果
 */
public class GetPublicDeviceListResult extends PlatformResult {
	private GetType getType;
	private List<Device> list;
	private int count;

	public GetPublicDeviceListResult(int requestId, GetType getType, List<Device> list, int count) {
		this.reqCmd = PlatformCmd.getPublicDeviceList;
		this.requestId = requestId;
		this.getType = getType;
		this.list = list;
		this.count = count;
	}


	/**
	 * Keeps getType but leaves list null and count 0; there is no form that takes only a request
	 * id.
	 */
	public GetPublicDeviceListResult(int requestId, GetType getType) {
		this.reqCmd = PlatformCmd.getPublicDeviceList;
		this.requestId = requestId;
		this.getType = getType;
	}

}
