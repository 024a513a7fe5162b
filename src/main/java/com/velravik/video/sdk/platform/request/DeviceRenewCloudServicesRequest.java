/*
 * Builds a "DeviceRenewCloudServices" call that pairs the current order, held by reference, with a
 * day count and a country.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.Country;
import com.velravik.video.sdk.platform.entity.HistoryCloudOrder;
public class DeviceRenewCloudServicesRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public HistoryCloudOrder current_order;
		public int days;
		public int country;
	}

	public DeviceRenewCloudServicesRequest(int requestId, HistoryCloudOrder currentOrder, int days, Country country) {
		super("DeviceRenewCloudServices", requestId);
		body.current_order = currentOrder;
		body.days = days;
		// A null country is sent as 0. Otherwise getNum() supplies the int.
		body.country = country == null ? 0 : country.getNum();
	}

}
