/*
 * Builds a request whose body carries the number from SecurityType.getNum and a free-form security
 * string. A null security_type throws NullPointerException when getNum is called.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.SecurityType;

public class SecuritySetRequest extends BaseVideoRequest {

    public Body body = new Body();


    public SecuritySetRequest(int request_id, SecurityType security_type, String security_body) {
        super("SecuritySet", request_id);
        // create body
        body.security_type = security_type.getNum();
        body.security_body = security_body;
    }


    private class Body {

        public int security_type;
        public String security_body;

    }
}
