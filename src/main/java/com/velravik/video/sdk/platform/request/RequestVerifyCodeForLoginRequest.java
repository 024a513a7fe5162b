/*
 * Stores the number from UserType.getNum and the user name in the body. A null user_type throws
 * NullPointerException at that call, before the user name is set.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.UserType;

/**
 * Verify-code request for login.
 */
public class RequestVerifyCodeForLoginRequest extends BaseVideoRequest {

    public Body body = new Body();

    public RequestVerifyCodeForLoginRequest(int request_id, UserType user_type, String user_name) {
        super("RequestVerifyCodeForLogin", request_id);
        // create body
        body.user_type = user_type.getNum();
        body.user_name = user_name;
    }


    class Body {
        int user_type;
        String user_name;
    }
}
