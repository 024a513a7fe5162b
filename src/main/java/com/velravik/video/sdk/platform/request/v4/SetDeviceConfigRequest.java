/*
 * Builds the SetDeviceConfig request for one device; the config text is appended to "", so a null
 * config becomes the text "null".
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class SetDeviceConfigRequest extends V4BaseRequest {

	public Body body = new Body();
	
	public SetDeviceConfigRequest(int requestId, String deviceid, String device_config) {
		super("SetDeviceConfig", requestId);
		body.device_id = deviceid;
		body.device_config = device_config +"";
	}

	public class Body{
		String device_id;
		String device_config;
	}
}
