/*
 * Builds a "FamilyConfirmMember" request carrying a family id, a user id and a ConfirmAction code,
 * with the name and phone code fields left empty.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.ConfirmAction;

public class FamilyConfirmMemberRequest extends BaseVideoRequest {
    public FamilyConfirmMemberRequest(int requestId, int familyId, String userId, ConfirmAction action) {
        super("FamilyConfirmMember", requestId);
        body.family_id = familyId;
        body.user_id = userId;
        // The action is stored as its getNum() code, so a null action throws NullPointerException
        // here.
        body.action = action.getNum();

        body.user_name = "";
        body.phone_code = "";
    }
    private class Body {
        public int family_id;
        public String user_id;
        public int action;
        public String user_name;
        public String phone_code;
    }
    public Body body = new Body();
}
