/*
 * Builds a "UserHb" call with no body, so only the action name and request id reach
 * BaseVideoRequest.
 */
package com.velravik.video.sdk.platform.request;

public class UserHbRequest extends BaseVideoRequest {

	public UserHbRequest(int requestId) {
		super("UserHb", requestId);
	}

}
