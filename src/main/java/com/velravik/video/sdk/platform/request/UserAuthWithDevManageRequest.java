/*
 * Builds the UserAuth request for password login that also names the terminal device. It derives
 * the session key from the username and password through createSessionKey and sets the app device
 * id. The body gets the app type, language, location, and the terminal device's id and model. A
 * null language becomes an empty string and a null location a single comma. A null app_type throws
 * NullPointerException at getNum.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.platform.entity.Location;
import com.velravik.video.sdk.utils.TelephonyUtil;

public class UserAuthWithDevManageRequest extends BaseVideoRequest {

    public Body body = new Body();


    public UserAuthWithDevManageRequest(int request_id, String username, String userpsd, String appDeviceId, AppType app_type, String app_lang,
                                        Location location) {
        super("UserAuth", request_id);
        this.session_key = BaseVideoRequest.createSessionKey(username, userpsd);
        setAppDid(appDeviceId);
        if (app_lang == null) {
            app_lang = "";
        }

        String location_str;
        if (location == null) {
            location_str = ",";
        } else {
            location_str = location.toString();
        }
        body.app_type = app_type.getNum();
        body.app_lang = app_lang;
        body.location = location_str;

        // This is read only after setAppDid(appDeviceId) has run, and the model name comes from
        // TelephonyUtil.getModel.
        body.terminal_device_id = getAppDid();
        body.terminal_device_name = TelephonyUtil.getModel();
    }

    private class Body {
        public int app_type;
        public String app_lang;
        public String location;
        public String push_id;
        public String terminal_device_id;
        public String terminal_device_name;
    }
}
