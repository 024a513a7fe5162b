/*
 * Holds ten String fields. total_fee is text here, unlike the Double used in the cloud fee
 * replies, so callers must parse it themselves.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class DeviceOrderCloudAddResponse {
	public String partner;

	public String order_id;

	public String subject;

	public String seller_id;

	public String total_fee;

	public String details;

	public String it_b_pay;

	public String show_url;

	public String notify_url;

	public String exter_token;

}
