package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import java.util.List;

/**
 * 删除文件 (action "ObjectDel"); the body follows the server's field names.
 */
public class ObjectDelRequest extends BaseVideoRequest {

    public Body body = new Body();

    public ObjectDelRequest(int requestId, List<String> fileIdList) {
        super("ObjectDel", requestId);
        body.object_ids = fileIdList;
    }

    public static class Body {
        public List<String> object_ids;
    }
}
