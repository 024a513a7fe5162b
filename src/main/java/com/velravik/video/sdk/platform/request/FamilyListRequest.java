/*
 * Builds an unpaged "FamilyList" request whose body is an empty object.
 */
package com.velravik.video.sdk.platform.request;

public class FamilyListRequest extends BaseVideoRequest {
    public FamilyListRequest(int requestId) {
        super("FamilyList", requestId);
    }
    private class Body {

    }
    public Body body = new Body();
}
