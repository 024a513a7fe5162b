/*
 * Result of looking up download locations for files. It has a request-id form and a blocking form
 * that sets requestId to 0 and carries an HttpException with an error code. Every constructor
 * chains to the first, so reqCmd is always getDownLoadObjectInfo.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;
import com.velravik.video.sdk.http.exception.HttpException;
import java.util.List;

/**
 * 文件的下载位置, or the error of the blocking form
 */
public class GetDownLoadObjectInfoResult extends PlatformResult {
    private List<DownLoadObjectInfo> infos;
    private int count;
    private HttpException httpException;
    private int errorCode;

    public GetDownLoadObjectInfoResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getDownLoadObjectInfo;
    }

    public GetDownLoadObjectInfoResult(int requestId, List<DownLoadObjectInfo> infos, int count) {
        this(requestId);
        this.infos = infos;
        this.count = count;
    }

    /**
     * Sets requestId to 0 and keeps both the infos and the error details, so one result can hold
     * locations and an error together.
     */
    public GetDownLoadObjectInfoResult(List<DownLoadObjectInfo> infos, int count, HttpException httpException, int errorCode) {
        this(0);
        this.infos = infos;
        this.count = count;
        this.httpException = httpException;
        this.errorCode = errorCode;
    }

    /**
     * Leaves infos null and count 0; only the exception and the error code are set.
     */
    public GetDownLoadObjectInfoResult(HttpException httpException, int errorCode) {
        this(0);
        this.httpException = httpException;
        this.errorCode = errorCode;
    }

    public List<DownLoadObjectInfo> getDownLoadObjectInfo() {
        return infos;
    }

    public int getCount() {
        return count;
    }

    public HttpException getHttpException() {
        return httpException;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
