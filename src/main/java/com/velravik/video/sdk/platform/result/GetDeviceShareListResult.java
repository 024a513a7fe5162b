/*
 * Holds a device sharing reply: device ids, a map from string keys to string lists, and a count,
 * each constructor tagging it with getDeviceShareList and the request id.
 */
package com.velravik.video.sdk.platform.result;

import java.util.Map;
import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceShareList 的结果
 */
public class GetDeviceShareListResult extends PlatformResult {
	private List<String> deviceIds;

	/**
	 * Sets only deviceIds, leaving map null and count 0.
	 */
	public GetDeviceShareListResult(int requestId, List<String> deviceIds) {
		this.reqCmd = PlatformCmd.getDeviceShareList;
		this.requestId = requestId;
		this.deviceIds = deviceIds;
	}


	public GetDeviceShareListResult(int requestId) {
		this.reqCmd = PlatformCmd.getDeviceShareList;
		this.requestId = requestId;
	}

	private Map<String,List<String>> map;
	private int count;

	/**
	 * All three values are stored as given; nothing ties count to the sizes of deviceIds or map.
	 */
	public GetDeviceShareListResult(int requestId, List<String> deviceIds, Map<String,List<String>> map, int count) {
		this.reqCmd = PlatformCmd.getDeviceShareList;
		this.requestId = requestId;
		this.deviceIds = deviceIds;
		this.map = map;
		this.count = count;
	}

}
