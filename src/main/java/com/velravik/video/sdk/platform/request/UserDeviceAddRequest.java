/*
 * Builds a request to add a device, with a device id, a display name and a location string in the
 * body.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.entity.Location;

public class UserDeviceAddRequest extends BaseVideoRequest {

    public Body body = new Body();

    public UserDeviceAddRequest(int request_id,String device_id,String like_name,  Location location) {
        super("UserDeviceAdd", request_id);

        body.device_id = device_id;
        body.like_name = like_name;
        // A null name becomes an empty string and a null Location a single comma, so neither field
        // is left null. device_id is stored as given.
        if (body.like_name == null) {
            body.like_name = "";
        }

        if (location == null) {
            body.location = ",";
        } else {
            body.location = location.toString();
        }

    }

    private class Body {
        public String device_id;
        public String like_name;
        public String location;
    }

}
