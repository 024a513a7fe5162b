/*
 * Builds the upload-location query for a batch of files: only each FileObject's file name goes
 * into the body, in list order, and paging goes into the inherited page and total_num fields.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取文件的上传位置 (action "GetUploadObjectInfo"); the body follows the server's field names.
 */
public class GetUploadObjectInfoRequest extends BaseVideoRequest {

    public Body body = new Body();

    public GetUploadObjectInfoRequest(int requestId, List<FileObject> fileList, int page, int pageSize) {
        super("GetUploadObjectInfo", requestId);
        // A new list is built, so later edits to fileList do not reach the body; a null fileList
        // throws NullPointerException.
        body.object_names = new ArrayList<String>();
        for (FileObject f : fileList) {
            body.object_names.add(f.getFileName());
        }
        this.page = page;
        this.total_num = pageSize;
    }

    public static class Body {
        public List<String> object_names;
    }
}
