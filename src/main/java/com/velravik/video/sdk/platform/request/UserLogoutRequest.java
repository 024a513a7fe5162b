/*
 * Builds a "UserLogout" call with no body, carrying only the action and request id.
 */
package com.velravik.video.sdk.platform.request;

public class UserLogoutRequest extends BaseVideoRequest {

	public UserLogoutRequest(int requestId) {
		super("UserLogout", requestId);
	}

}
