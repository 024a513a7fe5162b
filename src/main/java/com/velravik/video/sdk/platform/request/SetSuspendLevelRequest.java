/*
 * Builds a request under the name SetSuspend carrying a device id and the int from
 * SuspendLevel.getLevel. A null level throws NullPointerException.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.SuspendLevel;

public class SetSuspendLevelRequest extends BaseVideoRequest {

    private Body body = new Body();

    public SetSuspendLevelRequest(int request_id, String device_id, SuspendLevel level) {
        super("SetSuspend", request_id);
        body.device_id = device_id;
        body.level = level.getLevel();
    }

    class Body {

        public String device_id;
        public int level;

    }
}
