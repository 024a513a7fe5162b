/*
 * Builds a "SetHome" call through V4BaseRequest from a home id, a name and a Point. The Point is
 * held by reference.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.entity.v4.Point;
import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class SetHomeRequest extends V4BaseRequest {
	public Body body = new Body();

	public class Body {
		public String home_id;
		public String name;
		public Point point;
	}

	public SetHomeRequest(int requestId, String homeId, String name, Point point) {
		super("SetHome", requestId);
		body.home_id = homeId;
		body.name = name;
		body.point = point;
	}

}
