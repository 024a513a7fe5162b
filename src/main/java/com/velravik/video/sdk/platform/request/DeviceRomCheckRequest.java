/*
 * Builds a "DeviceRomCheck" call over a list of device ids, with paging.
 */
package com.velravik.video.sdk.platform.request;

import java.util.List;
public class DeviceRomCheckRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public List<String> device_ids;
		/**
		 * The field is start_index, not page as in DeviceCheckIsAddedRequest. The value passes
		 * through unchanged.
		 */
		public int start_index;
		public int page_size;
	}

	public DeviceRomCheckRequest(int requestId, List<String> deviceIds, int startIndex, int pageSize) {
		super("DeviceRomCheck", requestId);
		body.device_ids = deviceIds;
		body.start_index = startIndex;
		body.page_size = pageSize;
	}

}
