/*
 * Builds a request carrying one family id in its body, with the name and request id passed to
 * BaseVideoRequest.
 */
package com.velravik.video.sdk.platform.request;

public class SearchFamilyRequest extends BaseVideoRequest {

    public Body body = new Body();


    public SearchFamilyRequest(int request_id, int family_id) {
        super("SearchFamily", request_id);
        body.family_id = family_id;
    }


    private class Body {
        public int family_id;
    }

}
