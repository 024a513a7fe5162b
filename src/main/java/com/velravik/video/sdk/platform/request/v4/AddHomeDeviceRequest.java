/*
 * Builds the AddHomeDevice request that places one device in a home and an area, copying the home
 * guid, device id and area guid into its body unchanged.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class AddHomeDeviceRequest  extends V4BaseRequest {

	public Body body = new Body();
	
	public AddHomeDeviceRequest(int request_id, String homeGuid,  String device_id, String area_guid) {
		super("AddHomeDevice", request_id);
		body.home_guid = homeGuid;
		body.device_id = device_id;
		body.area_guid = area_guid;
	}

	public class Body {
		String home_guid;
		String device_id;
		String area_guid;
	}

}
