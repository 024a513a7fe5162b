/*
 * Builds a "DeviceOrderCloudAdd" call from a device channel, a previous order, the chosen service,
 * a day count and a country. The objects are held by reference, and only the country is converted.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.Country;
import com.velravik.video.sdk.platform.entity.CloudService;
import com.velravik.video.sdk.platform.entity.HistoryCloudOrder;
import com.velravik.video.sdk.cloud.storage.entity.DeviceChannel;
public class DeviceOrderCloudAddRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public DeviceChannel device_channel;
		public HistoryCloudOrder p_order;
		public CloudService service;
		public int days;
		public int country;
	}

	public DeviceOrderCloudAddRequest(int requestId, DeviceChannel deviceChannel, HistoryCloudOrder pOrder, CloudService service, int days, Country country) {
		super("DeviceOrderCloudAdd", requestId);
		body.device_channel = deviceChannel;
		body.p_order = pOrder;
		body.service = service;
		body.days = days;
		// As in the other cloud requests, a null country becomes 0 instead of reaching getNum().
		body.country = country == null ? 0 : country.getNum();
	}

}
