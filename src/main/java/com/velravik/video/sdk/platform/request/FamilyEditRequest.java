/*
 * Builds an unpaged "FamilyEdit" request whose body pairs the family id with the new family name
 * taken from familyName.
 */
package com.velravik.video.sdk.platform.request;

public class FamilyEditRequest extends BaseVideoRequest {
    public FamilyEditRequest(int requestId,
            int familyId, String familyName) {
        super("FamilyEdit", requestId);
        body.family_id = familyId;
        body.name = familyName;

    }
    private class Body {
        public int family_id;
        public String name;
    }
    public Body body = new Body();
    ;
}
