package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.GetType;
public class UserDeviceListRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public int arg1;
		public int page;
		public int page_size;
	}

	public UserDeviceListRequest(int requestId, GetType arg1, int page, int pageSize) {
		super("UserDeviceList", requestId);
		body.arg1 = arg1 == null ? 0 : arg1.getNum();
		body.page = page;
		body.page_size = pageSize;
	}

}
