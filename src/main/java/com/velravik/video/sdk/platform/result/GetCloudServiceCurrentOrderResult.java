/*
 * Holds the reply to a current cloud-order query, tagged with the getCloudServiceCurrentOrder
 * command and the caller's request id; the order is kept in an Object-typed field.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.HistoryCloudOrder;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetCloudServiceCurrentOrder 的结果
 */
public class GetCloudServiceCurrentOrderResult extends PlatformResult {

	public GetCloudServiceCurrentOrderResult(int requestId) {
		this.reqCmd = PlatformCmd.getCloudServiceCurrentOrder;
		this.requestId = requestId;
	}

	private Object arg1;

	public GetCloudServiceCurrentOrderResult(int requestId, Object arg1) {
		this.reqCmd = PlatformCmd.getCloudServiceCurrentOrder;
		this.requestId = requestId;
		this.arg1 = arg1;
	}


	/**
	 * A HistoryCloudOrder argument picks this overload over the Object one at compile time; both
	 * store the value in arg1 the same way.
	 */
	public GetCloudServiceCurrentOrderResult(int requestId, HistoryCloudOrder arg1) {
		this.reqCmd = PlatformCmd.getCloudServiceCurrentOrder;
		this.requestId = requestId;
		this.arg1 = arg1;
	}

}
