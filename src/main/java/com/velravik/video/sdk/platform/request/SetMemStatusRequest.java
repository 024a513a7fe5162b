/*
 * Builds a request that sets a family member's status, storing the int from
 * FamilyMemberStatus.getStatus with the family and user ids.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.FamilyMemberStatus;

public class SetMemStatusRequest extends BaseVideoRequest {

    public Body body = new Body();


    public SetMemStatusRequest(int request_id, int family_id, String user_id, FamilyMemberStatus status) {
        super("SetMemStatus", request_id);

        // create body
        body.family_id = family_id;
        body.status = status.getStatus();
        body.user_id = user_id;

        // user_name and phone_code are fixed empty strings, not taken from the caller. A null
        // status throws NullPointerException at getStatus above.
        body.user_name = "";
        body.phone_code = "";
    }


    private class Body {
        public int family_id;
        public String user_id;
        public String user_name;
        public String phone_code;
        public int status;
    }


}
