/*
 * Holds the reply to a cloud-service renewal price query, tagged with the
 * getCloudServiceRenewPrice command and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.Price;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetCloudServiceRenewPrice 的结果
 */
public class GetCloudServiceRenewPriceResult extends PlatformResult {

	/**
	 * Sets only the command tag and request id; price stays null.
	 */
	public GetCloudServiceRenewPriceResult(int requestId) {
		this.reqCmd = PlatformCmd.getCloudServiceRenewPrice;
		this.requestId = requestId;
	}

	private Price price;

	public GetCloudServiceRenewPriceResult(int requestId, Price price) {
		this.reqCmd = PlatformCmd.getCloudServiceRenewPrice;
		this.requestId = requestId;
		this.price = price;
	}

}
