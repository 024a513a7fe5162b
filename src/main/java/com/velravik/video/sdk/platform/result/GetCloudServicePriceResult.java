/*
 * Holds the reply to a cloud-service price query, tagged with the getCloudServicePrice command and
 * the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.Price;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetCloudServicePrice 的结果
 */
public class GetCloudServicePriceResult extends PlatformResult {

	/**
	 * Sets only the command tag and request id, leaving price null.
	 */
	public GetCloudServicePriceResult(int requestId) {
		this.reqCmd = PlatformCmd.getCloudServicePrice;
		this.requestId = requestId;
	}

	private Price price;

	public GetCloudServicePriceResult(int requestId, Price price) {
		this.reqCmd = PlatformCmd.getCloudServicePrice;
		this.requestId = requestId;
		this.price = price;
	}

}
