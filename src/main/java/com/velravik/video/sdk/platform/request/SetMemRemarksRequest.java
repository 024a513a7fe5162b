/*
 * Builds a request that sets a remark for one user in a family, storing the family id, remark and
 * user id in the body.
 */
package com.velravik.video.sdk.platform.request;

public class SetMemRemarksRequest extends BaseVideoRequest {


    public Body body = new Body();

    public SetMemRemarksRequest(int request_id, int family_id, String remark, String user_id) {
        super("SetMemRemarks", request_id);
        // create body
        body.family_id = family_id;
        body.remark = remark;
        body.user_id = user_id;

        // user_name and phone_code are not parameters. They are always sent as empty strings
        // rather than null.
        body.user_name = "";
        body.phone_code = "";
    }


    private class Body {
        public int family_id;
        public String user_id;
        public String user_name;
        public String phone_code;
        public String remark;
    }
}
