/*
 * Holds the reply to a cloud-service update price query, tagged with the
 * getCloudServiceUpdatePrice command and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.Price;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetCloudServiceUpdatePrice 的结果
 */
public class GetCloudServiceUpdatePriceResult extends PlatformResult {

	/**
	 * Sets only the command tag and request id, so price stays null.
	 */
	public GetCloudServiceUpdatePriceResult(int requestId) {
		this.reqCmd = PlatformCmd.getCloudServiceUpdatePrice;
		this.requestId = requestId;
	}

	private Price price;

	public GetCloudServiceUpdatePriceResult(int requestId, Price price) {
		this.reqCmd = PlatformCmd.getCloudServiceUpdatePrice;
		this.requestId = requestId;
		this.price = price;
	}

}
