/*
 * Builds an unpaged "IssueList" request whose body carries only the given user name.
 */
package com.velravik.video.sdk.platform.request;

public class IssueListRequest extends BaseVideoRequest{
    public IssueListRequest(int requestId, String username) {
        super("IssueList", requestId);
        body.name = username;
    }
    private class Body {
        public String name;
    }
    public Body body = new Body();
}
