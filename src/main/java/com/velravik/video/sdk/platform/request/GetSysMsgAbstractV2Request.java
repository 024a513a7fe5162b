/*
 * Builds a paged "GetSysMsgAbstractV2" request: every argument goes to the base constructor and
 * the body is an empty object.
 */
package com.velravik.video.sdk.platform.request;

public class GetSysMsgAbstractV2Request extends BaseVideoRequest{
    public GetSysMsgAbstractV2Request(int request_id, int page, int page_size) {
        super("GetSysMsgAbstractV2", request_id, page, page_size);
    }
    public class Body {

    }
    public Body body = new Body();
}
