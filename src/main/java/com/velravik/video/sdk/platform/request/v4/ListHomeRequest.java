/*
 * Builds the ListHome request, which needs only a request id and carries an empty body.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

public class ListHomeRequest extends V4BaseRequest {

	public Body body = new Body();
	
	public ListHomeRequest(int request_id) {
		super("ListHome", request_id);
	}

	public class Body{
		
	}
}
