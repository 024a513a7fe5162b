/*
 * Builds the UserAuth request for username and password login. The session key comes from
 * BaseVideoRequest.createSessionKey over the two credentials, and setAppDid records the app device
 * id. The body holds the app type number, language and location.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.platform.entity.Location;

public class UserAuthRequest extends BaseVideoRequest {

    public Body body = new Body();

    public UserAuthRequest(int request_id, String username, String userpsd, String appDeviceId, AppType app_type, String app_lang,
                           Location location) {
        super("UserAuth", request_id);
        this.session_key = BaseVideoRequest.createSessionKey(username, userpsd);
        setAppDid(appDeviceId);
        if (app_lang == null) {
            app_lang = "";
        }

        // A missing Location is sent as a single comma, not as the empty string used in the
        // token-based request. A null language becomes an empty string above.
        if (location == null) {
            body.location = ",";
        } else {
            body.location = location.toString();
        }
        body.app_type = app_type.getNum();
        body.app_lang = app_lang;
    }

    private class Body {
        public int app_type;
        public String app_lang;
        public String location;
    }
}
