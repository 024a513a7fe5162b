/*
 * Builds a request from only the name and request id. Its Body class declares no fields, so the
 * body object carries nothing.
 */
package com.velravik.video.sdk.platform.request;

public class SecurityGetRequest extends BaseVideoRequest {

    public Body body = new Body();

    public SecurityGetRequest(int request_id) {
        super("SecurityGet", request_id);
    }

    private class Body {

    }
}
