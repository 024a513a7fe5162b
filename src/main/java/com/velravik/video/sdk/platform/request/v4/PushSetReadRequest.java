/*
 * Builds the PushSetRead request that marks one push record read, identified by the push id in the
 * body.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class PushSetReadRequest extends V4BaseRequest {

	public Body body = new Body();
	
	public PushSetReadRequest(int request_id, String push_id) {
		super("PushSetRead", request_id);
		body.push_id = push_id;
	}

	public class Body {
		String push_id;
	}
}
