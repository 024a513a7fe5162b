/*
 * Builds an "IssueAddAtt" request from an int issue_id and the file_name, file_body and file_md5
 * strings, all stored unchanged; nothing is computed or checked here.
 */
package com.velravik.video.sdk.platform.request;

public class IssueAddAttRequest extends BaseVideoRequest {
    public IssueAddAttRequest(int requestId, int issue_id, String file_name,
            String file_body, String file_md5) {
        super("IssueAddAtt", requestId);
        body.issue_id = issue_id;
        body.file_name = file_name;
        body.file_body = file_body;
        body.file_md5 = file_md5;
    }
    private class Body {
        public int issue_id;
        public String file_name;
        public String file_body;
        public String file_md5;
    }
    public Body body = new Body();
}
