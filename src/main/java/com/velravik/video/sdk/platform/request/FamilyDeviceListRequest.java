/*
 * Builds a paged "FamilyDeviceList" request: page and pageSize go to the base constructor, and
 * only the family id goes into the body.
 */
package com.velravik.video.sdk.platform.request;

public class FamilyDeviceListRequest extends BaseVideoRequest {
    public FamilyDeviceListRequest(int requestId,
            int familyId, int page, int pageSize) {
        super("FamilyDeviceList", requestId, page, pageSize);
        body.family_id = familyId;
    }

    public class Body {
        public int family_id;
    }
    private Body body = new Body();
}
