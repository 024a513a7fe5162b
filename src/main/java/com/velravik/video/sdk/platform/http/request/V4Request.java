/*
 * Request subclass whose constructor passes the URL to Request, then sets the method to Post.
 */
package com.velravik.video.sdk.platform.http.request;

import com.velravik.video.sdk.http.request.Request;

/**
 * v4接口的请求，固定以POST发送JSON请求体
 */
public class V4Request extends Request {

	public V4Request(String url) {
		super(url);
		setMethod(com.velravik.video.sdk.http.request.param.HttpMethod.Post);
	}
}
