/*
 * Builds the paged MyUnionHomeDeviceList request for one home, like HousesDeviceListRequest but
 * without an area guid.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class MyUnionHomeDeviceListRequest extends V4BaseRequest {

	public Body body = new Body();
	
	public MyUnionHomeDeviceListRequest(int request_id, String homeguid, int page, int totalnum) {
		super("MyUnionHomeDeviceList", request_id, page, totalnum);
		body.home_guid = homeguid;
	}

	public class Body{
		String home_guid;
	}
}
