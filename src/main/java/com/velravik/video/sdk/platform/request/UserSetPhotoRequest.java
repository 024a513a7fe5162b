/*
 * Builds a "UserSetPhoto" call. The photo arrives already as a String in photo_base64 and is
 * stored without changes.
 */
package com.velravik.video.sdk.platform.request;

public class UserSetPhotoRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String photo_base64;
	}

	public UserSetPhotoRequest(int requestId, String photoBase64) {
		super("UserSetPhoto", requestId);
		body.photo_base64 = photoBase64;
	}

}
