/*
 * Builds a paged "FamilyListMember" request whose body holds only the family id, while paging goes
 * to the base constructor.
 */
package com.velravik.video.sdk.platform.request;

public class FamilyListMemberRequest extends BaseVideoRequest{
    public FamilyListMemberRequest(int requestId, int familyId, int page, int pageSize) {
        super("FamilyListMember", requestId, page, pageSize);
        body.family_id = familyId;
    }
    private class Body {
        public int family_id;
    }
    public Body body = new Body();
}
