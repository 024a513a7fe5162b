/*
 * Builds a "UserGetLike" call with start_index and page_size in body. The v4 version instead
 * passes paging to its base constructor.
 */
package com.velravik.video.sdk.platform.request;

public class UserGetLikeRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public int start_index;
		public int page_size;
	}

	public UserGetLikeRequest(int requestId, int startIndex, int pageSize) {
		super("UserGetLike", requestId);
		body.start_index = startIndex;
		body.page_size = pageSize;
	}

}
