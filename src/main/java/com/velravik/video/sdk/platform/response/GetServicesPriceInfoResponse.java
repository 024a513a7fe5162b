package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class GetServicesPriceInfoResponse {
	public String total_fee;

	public int currency;

}
