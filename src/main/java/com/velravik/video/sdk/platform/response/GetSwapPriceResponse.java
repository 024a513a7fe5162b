/*
 * Swap price reply: a boxed total fee that may be null, plus a currency.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class GetSwapPriceResponse {
	public Double total_fee;

	public String currency;

}
