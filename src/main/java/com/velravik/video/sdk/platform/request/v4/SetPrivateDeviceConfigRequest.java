/*
 * Builds a "SetPrivateDeviceConfig" call through V4BaseRequest. device_config is one String that
 * this class stores without parsing or encoding.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class SetPrivateDeviceConfigRequest extends V4BaseRequest {
	public Body body = new Body();

	public class Body {
		public String device_id;
		public String device_config;
	}

	public SetPrivateDeviceConfigRequest(int requestId, String deviceId, String deviceConfig) {
		super("SetPrivateDeviceConfig", requestId);
		body.device_id = deviceId;
		body.device_config = deviceConfig;
	}

}
