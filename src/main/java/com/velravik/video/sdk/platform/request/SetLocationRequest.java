/*
 * Builds a request that pairs the value from LocationType.getValue with a guid and a location
 * string in the body.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.LocationType;
import com.velravik.video.sdk.platform.entity.Location;

public class SetLocationRequest extends BaseVideoRequest {


    private Body body = new Body();

    public SetLocationRequest(int request_id, LocationType type, String guid, Location location) {
        super("SetLocation", request_id);

        body.type = type.getValue();
        body.guid = guid;
        // With no Location, the body gets a lone comma rather than null. Otherwise
        // Location.toString supplies the text.
        if (location == null) {
            body.location = ",";
        } else {
            body.location = location.toString();
        }


    }

    class Body {
        int type;
        String guid;
        String location;

    }
}
