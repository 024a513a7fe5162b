/*
 * Builds a paged "GetUnHandledShares" request: page and page_size go to the base constructor and
 * the body stays empty.
 */
package com.velravik.video.sdk.platform.request;

public class GetUnHandledSharesRequest extends BaseVideoRequest {
    public GetUnHandledSharesRequest(int request_id, int page, int page_size) {
        super("GetUnHandledShares", request_id, page, page_size);
    }
    private class Body {

    }
    public Body body = new Body();
}
