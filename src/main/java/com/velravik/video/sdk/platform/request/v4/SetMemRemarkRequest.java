/*
 * Builds a "SetMemRemark" call through V4BaseRequest that sets a remark for the member user_guid
 * within home_guid. All three strings are copied unchanged.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class SetMemRemarkRequest extends V4BaseRequest {
	public Body body = new Body();

	public class Body {
		public String home_guid;
		public String remark;
		public String user_guid;
	}

	public SetMemRemarkRequest(int requestId, String homeGuid, String remark, String userGuid) {
		super("SetMemRemark", requestId);
		body.home_guid = homeGuid;
		body.remark = remark;
		body.user_guid = userGuid;
	}

}
