/*
 * Holds one reply to a cloud-service order list query: the orders plus a count passed in
 * separately, tagged with the getCloudServiceOrderList command and the request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.HistoryCloudOrder;
import java.util.List;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetCloudServiceOrderList 的结果
 */
public class GetCloudServiceOrderListResult extends PlatformResult {

	public GetCloudServiceOrderListResult(int requestId) {
		this.reqCmd = PlatformCmd.getCloudServiceOrderList;
		this.requestId = requestId;
	}

	/**
	 * Stored as passed, without a copy or null check; count is not derived from its size.
	 */
	private List<HistoryCloudOrder> oderList;
	private int count;

	public GetCloudServiceOrderListResult(int requestId, List<HistoryCloudOrder> oderList, int count) {
		this.reqCmd = PlatformCmd.getCloudServiceOrderList;
		this.requestId = requestId;
		this.oderList = oderList;
		this.count = count;
	}

}
