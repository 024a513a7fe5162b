/*
 * Builds a paged "UserDevicesShareList" call over a list of device ids.
 */
package com.velravik.video.sdk.platform.request;

import java.util.List;
public class UserDevicesShareListRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public List<String> device_ids;
		public int page;
		public int page_size;
	}

	public UserDevicesShareListRequest(int requestId, List<String> deviceIds, int page, int pageSize) {
		super("UserDevicesShareList", requestId);
		// The list reference is kept as passed, so the caller should not modify it before the
		// request is used.
		body.device_ids = deviceIds;
		body.page = page;
		body.page_size = pageSize;
	}

}
