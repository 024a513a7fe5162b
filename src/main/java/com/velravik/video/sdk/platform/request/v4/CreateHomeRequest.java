/*
 * Builds the CreateHome request from a name and a Point, flattening the point into one text
 * location.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;
import com.velravik.video.sdk.platform.entity.v4.Point;

public class CreateHomeRequest extends V4BaseRequest {

	public Body body = new Body();

	public CreateHomeRequest(int request_id, String home_name, Point point) {
		super("CreateHome", request_id);
		body.home_name = home_name;
		// Latitude comes first, so a point at 31.2 and 121.5 gives "31.2,121.5"; a null point
		// throws here.
		body.home_location = point.latitude + "," + point.longitude;
	}

	public class Body {
		String home_name;
		/**
		 * 格式为X,Y
		 */
		String home_location;
	}
}
