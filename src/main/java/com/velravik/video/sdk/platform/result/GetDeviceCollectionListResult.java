/*
 * Holds the device ids returned by a collection list query and a count given separately, tagged
 * with the getDeviceCollectionList command and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetDeviceCollectionList 的结果
 */
public class GetDeviceCollectionListResult extends PlatformResult {

	public GetDeviceCollectionListResult(int requestId) {
		this.reqCmd = PlatformCmd.getDeviceCollectionList;
		this.requestId = requestId;
	}

	private List<String> collectionDeviceIds;
	private int count;

	/**
	 * count is taken as given and not checked against the size of collectionDeviceIds.
	 */
	public GetDeviceCollectionListResult(int requestId, List<String> collectionDeviceIds, int count) {
		this.reqCmd = PlatformCmd.getDeviceCollectionList;
		this.requestId = requestId;
		this.collectionDeviceIds = collectionDeviceIds;
		this.count = count;
	}

}
