/*
 * Holds the reply to a cloud-service conversion price query, tagged with the
 * getCloudServiceConversionPrice command and the caller's request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.entity.Price;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * GetCloudServiceConversionPrice 的结果
 */
public class GetCloudServiceConversionPriceResult extends PlatformResult {

	/**
	 * Sets only the command tag and request id; price stays null.
	 */
	public GetCloudServiceConversionPriceResult(int requestId) {
		this.reqCmd = PlatformCmd.getCloudServiceConversionPrice;
		this.requestId = requestId;
	}

	private Price price;

	public GetCloudServiceConversionPriceResult(int requestId, Price price) {
		this.reqCmd = PlatformCmd.getCloudServiceConversionPrice;
		this.requestId = requestId;
		this.price = price;
	}

}
