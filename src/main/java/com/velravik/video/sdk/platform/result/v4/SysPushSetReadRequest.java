/*
 * The base request receives the name "SysPushSetRead" and the request id, while the event id to
 * mark goes into body.event_id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

/**
 * 把一条系统推送标记为已读（v4）
 */
public class SysPushSetReadRequest extends V4BaseRequest {

	public Body body = new Body();

	public SysPushSetReadRequest(int requestId, int eventId) {
		super("SysPushSetRead", requestId);
		body.event_id = eventId;
	}

	public class Body {
		public int event_id;
	}
}
