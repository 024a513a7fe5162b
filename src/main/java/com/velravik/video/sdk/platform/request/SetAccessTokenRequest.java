/*
 * Builds a request under the name UserAuth that authenticates with an access token. The session
 * key comes from BaseVideoRequest.createSessionKey over the token and secret, setAppDid records
 * the app device id, and the body carries the app type number, language and location. A null
 * language or location becomes an empty string. A null app_type throws NullPointerException at
 * getNum.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.comm.entity.AppType;

public class SetAccessTokenRequest extends BaseVideoRequest {

    public Body body = new Body();

    public SetAccessTokenRequest(int request_id, String actoken, String secret, String appDeviceId, AppType app_type, String app_lang,
                                 String location) {
        super("UserAuth", request_id);
        this.session_key = BaseVideoRequest.createSessionKey(actoken, secret);
        setAppDid(appDeviceId);
        if (app_lang == null) {
            app_lang = "";
        }
        if (location == null) {
            location = "";
        }

        body.app_type = app_type.getNum();
        body.app_lang = app_lang;
        body.location = location;
    }

    private class Body {
        public int app_type;
        public String app_lang;
        public String location;
    }
}
