/*
 * Result for creating a cloud service order. Both constructors tag it with createCloudServiceOrder
 * and the request id. The second also keeps the PaymentInfo from the reply.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.PaymentInfo;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * CreateCloudServiceOrder 的结果
 */
public class CreateCloudServiceOrderResult extends PlatformResult {

	public CreateCloudServiceOrderResult(int requestId) {
		this.reqCmd = PlatformCmd.createCloudServiceOrder;
		this.requestId = requestId;
	}

	/**
	 * Null when the one-argument constructor is used; no getter reads it here.
	 */
	private PaymentInfo paymenInfo;

	public CreateCloudServiceOrderResult(int requestId, PaymentInfo paymenInfo) {
		this.reqCmd = PlatformCmd.createCloudServiceOrder;
		this.requestId = requestId;
		this.paymenInfo = paymenInfo;
	}

}
