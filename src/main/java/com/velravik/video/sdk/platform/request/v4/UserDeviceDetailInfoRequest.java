/*
 * Builds a "UserDeviceDetailInfo" call through V4BaseRequest for one device id.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

/**
 * 一个设备的详细信息（v4）
 */
public class UserDeviceDetailInfoRequest extends V4BaseRequest {

	/**
	 * Body is declared further down, but this initializer still runs before the constructor body,
	 * so body exists when device_id is assigned.
	 */
	public Body body = new Body();

	public UserDeviceDetailInfoRequest(int requestId, String deviceId) {
		super("UserDeviceDetailInfo", requestId);
		body.device_id = deviceId;
	}

	public class Body {
		public String device_id;
	}
}
