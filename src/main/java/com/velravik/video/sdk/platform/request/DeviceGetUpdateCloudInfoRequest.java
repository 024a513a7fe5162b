/*
 * Builds a "DeviceGetUpdateCloudInfo" call from the current order, the new service and a country.
 * Both entity objects are held by reference.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.Country;
import com.velravik.video.sdk.platform.entity.CloudService;
import com.velravik.video.sdk.platform.entity.HistoryCloudOrder;
public class DeviceGetUpdateCloudInfoRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public HistoryCloudOrder current_order;
		public CloudService new_service;
		public int country;
	}

	public DeviceGetUpdateCloudInfoRequest(int requestId, HistoryCloudOrder currentOrder, CloudService newService, Country country) {
		super("DeviceGetUpdateCloudInfo", requestId);
		body.current_order = currentOrder;
		body.new_service = newService;
		// A null Country is sent as 0. Otherwise its getNum() value is used, so getNum() is never
		// called on null.
		body.country = country == null ? 0 : country.getNum();
	}

}
