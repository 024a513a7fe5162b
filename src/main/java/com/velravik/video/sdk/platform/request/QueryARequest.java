/*
 * Builds a request whose body holds a list of domain names, with the name and request id handed to
 * BaseVideoRequest.
 */
package com.velravik.video.sdk.platform.request;

import java.util.List;

public class QueryARequest extends BaseVideoRequest {

    public Body body = new Body();

    public QueryARequest(int request_id, List<String> domain_name) {
        super("QueryA", request_id);
        // The caller's list is stored by reference, not copied, so later changes to it show in
        // this body. A null list is kept as null.
        body.domain_name = domain_name;
    }


    private class Body {

        public List<String> domain_name;

    }

}
