/*
 * Public profile fields: user name, nickname, signature text and photo url.
 */
package com.velravik.video.sdk.platform.response;

/**
 * 平台应答的body
 */
public class UserInfoResponse {
	public String user_name;

	public String like_name;

	public String sign_text;

	public String photo_url;

}
