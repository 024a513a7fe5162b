/*
 * Public fields for location, IP address and address text from a platform reply.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class GetPosInfoResponse {
	public String location;

	public String ipaddr;

	public String address;

}
