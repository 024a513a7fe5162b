/*
 * Builds a directory listing query: the directory id, the content type and sort method (both sent
 * as their numbers) and a keyword go into the body, while the page number and page size go into
 * the inherited page and total_num fields.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectReqType;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectSortMethod;

/**
 * 获取目录下的文件列表 (action "GetObjectsList"); the body follows the server's field names.
 */
public class GetObjectsListRequest extends BaseVideoRequest {

    public Body body = new Body();

    public GetObjectsListRequest(int requestId, String dirId, FileObjectReqType contentType, FileObjectSortMethod orderBy, String keyWord, int page, int pageSize) {
        super("GetObjectsList", requestId);
        body.dir_id = dirId;
        // A null contentType or orderBy throws NullPointerException; a null keyWord is simply
        // copied.
        body.content_type = contentType.getNum();
        body.order_by = orderBy.getNum();
        body.key_word = keyWord;
        this.page = page;
        this.total_num = pageSize;
    }

    public static class Body {
        public String dir_id;
        public int content_type;
        public int order_by;
        public String key_word;
    }
}
