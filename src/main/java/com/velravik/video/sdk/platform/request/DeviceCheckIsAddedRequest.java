/*
 * Builds a paged "DeviceCheckIsAdded" call from a list of device ids, a page and a pagesize.
 */
package com.velravik.video.sdk.platform.request;

import java.util.List;
public class DeviceCheckIsAddedRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public List<String> device_ids;
		public int page;
		public int pagesize;
	}

	public DeviceCheckIsAddedRequest(int requestId, List<String> deviceIds, int page, int pagesize) {
		super("DeviceCheckIsAdded", requestId);
		// The caller's list reference is stored rather than copied, so later changes to that list
		// appear in this request.
		body.device_ids = deviceIds;
		body.page = page;
		body.pagesize = pagesize;
	}

}
