/*
 * Result listing the files in a directory as FileObject entries, with a count.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import java.util.List;

/**
 * 目录下的文件列表
 */
public class GetObjectsListResult extends PlatformResult {
    private List<FileObject> list;
    /**
     * Given by the caller, not derived from list, so it may differ from list.size(). It is 0, and
     * the list null, when only the request id is given.
     */
    private int count;

    public GetObjectsListResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getObjectsList;
    }

    public GetObjectsListResult(int requestId, List<FileObject> list, int count) {
        this(requestId);
        this.list = list;
        this.count = count;
    }

    public List<FileObject> getFileObjectList() {
        return list;
    }

    public int getCount() {
        return count;
    }
}
