/*
 * Builds a "UserDeviceDetailInfo" call for one device id. The v4 class of the same name sends the
 * same action through V4BaseRequest.
 */
package com.velravik.video.sdk.platform.request;

public class UserDeviceDetailInfoRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String device_id;
	}

	public UserDeviceDetailInfoRequest(int requestId, String deviceId) {
		super("UserDeviceDetailInfo", requestId);
		body.device_id = deviceId;
	}

}
