/*
 * Has the same shape as DeviceGetUpdateCloudInfoResponse: a Double total_fee that stays null until
 * set, plus a currency.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class DeviceRenewCloudServicesResponse {
	public Double total_fee;

	public String currency;

}
