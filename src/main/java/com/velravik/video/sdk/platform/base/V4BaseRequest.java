/*
 * Separate type for v4 calls; it adds nothing to BaseRequest and passes both constructors straight
 * through.
 */
package com.velravik.video.sdk.platform.base;

/**
 * v4接口的请求，字段与BaseRequest相同
 */
public class V4BaseRequest extends BaseRequest {

	public V4BaseRequest(String action, int requestId) {
		super(action, requestId);
	}

	public V4BaseRequest(String action, int requestId, int page, int totalNum) {
		super(action, requestId, page, totalNum);
	}
}
