/*
 * Holds a security body string and an integer type, unparsed.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class SecurityGetResponse {
	public String security_body;

	public int security_type;

}
