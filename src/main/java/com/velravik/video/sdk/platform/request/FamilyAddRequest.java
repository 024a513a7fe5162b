/*
 * Builds a "FamilyAdd" call carrying only the new family name, copied as given.
 */
package com.velravik.video.sdk.platform.request;

public class FamilyAddRequest extends BaseVideoRequest {
	public Body body = new Body();

	public class Body {
		public String family_name;
	}

	public FamilyAddRequest(int requestId, String familyName) {
		super("FamilyAdd", requestId);
		body.family_name = familyName;
	}

}
