/*
 * Builds a "FamilyDelMember" request naming the family and the user to remove, with no action
 * code.
 */
package com.velravik.video.sdk.platform.request;

public class FamilyDelMemberRequest extends BaseVideoRequest {
    public FamilyDelMemberRequest(int requestId, int familyId, String userId) {
        super("FamilyDelMember", requestId);
        body.family_id = familyId;
        body.user_id = userId;

        // user_name and phone_code are set to empty strings instead of being left null.
        body.user_name = "";
        body.phone_code = "";
    }
    private class Body {
        public int family_id;
        public String user_id;
        public String user_name;
        public String phone_code;
    }
    public Body body = new Body();
}
