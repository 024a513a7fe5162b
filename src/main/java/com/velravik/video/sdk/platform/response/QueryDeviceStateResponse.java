/*
 * Pairs a device id with its integer state from a query reply.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class QueryDeviceStateResponse {
	public String device_id;

	public int state;

}
