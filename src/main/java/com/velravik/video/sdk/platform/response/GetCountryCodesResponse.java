/*
 * Holds one country row. The codes are Strings, and is_check is an int that defaults to 0.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class GetCountryCodesResponse {
	public String country_code;

	public String phone_code;

	public String phone_code_lan;

	public int is_check;

}
