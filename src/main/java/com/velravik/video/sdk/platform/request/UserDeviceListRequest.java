/*
 * Builds a paged "UserDeviceList" call. The page values pass through, and only the get type is
 * converted.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.GetType;
public class UserDeviceListRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public int get_type;
		public int page;
		public int page_size;
	}

	public UserDeviceListRequest(int requestId, GetType getType, int page, int pageSize) {
		super("UserDeviceList", requestId);
		// A null GetType sends 0. Otherwise its getNum() value is stored.
		body.get_type = getType == null ? 0 : getType.getNum();
		body.page = page;
		body.page_size = pageSize;
	}

}
