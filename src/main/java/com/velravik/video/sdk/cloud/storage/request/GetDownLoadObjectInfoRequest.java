/*
 * Builds the download-location query for a list of object ids, with paging set on the base request
 * rather than in the body.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import java.util.List;

/**
 * 获取文件的下载位置 (action "GetDownLoadObjectInfo"); the body follows the server's field names.
 */
public class GetDownLoadObjectInfoRequest extends BaseVideoRequest {

    public Body body = new Body();

    public GetDownLoadObjectInfoRequest(int requestId, List<String> objectIdList, int page, int pageSize) {
        super("GetDownLoadObjectInfo", requestId);
        body.object_ids = objectIdList;
        this.page = page;
        // pageSize is stored in the inherited total_num field.
        this.total_num = pageSize;
    }

    public static class Body {
        public List<String> object_ids;
    }
}
