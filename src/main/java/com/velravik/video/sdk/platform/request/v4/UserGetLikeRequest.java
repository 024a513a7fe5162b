/*
 * Builds a "UserGetLike" call with no body. Page and page size go to the four-argument
 * V4BaseRequest constructor.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.base.V4BaseRequest;

/**
 * 收藏的设备列表（v4），分页
 */
public class UserGetLikeRequest extends V4BaseRequest {

	public UserGetLikeRequest(int requestId, int page, int pageSize) {
		super("UserGetLike", requestId, page, pageSize);
	}
}
