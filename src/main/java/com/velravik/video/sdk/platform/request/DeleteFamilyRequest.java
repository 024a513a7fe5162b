/*
 * Builds a "DeleteFamily" call whose body holds only the int family id given to the constructor.
 */
package com.velravik.video.sdk.platform.request;

public class DeleteFamilyRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public int family_id;
	}

	public DeleteFamilyRequest(int requestId, int familyId) {
		super("DeleteFamily", requestId);
		body.family_id = familyId;
	}

}
