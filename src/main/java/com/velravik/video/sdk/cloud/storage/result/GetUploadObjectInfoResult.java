/*
 * Result of asking where files can be uploaded. It has a request-id form and a blocking form that
 * sets requestId to 0 and may carry an HttpException with an error code. Every constructor chains
 * to the first, so reqCmd is always getUploadObjectInfo.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;
import com.velravik.video.sdk.http.exception.HttpException;
import java.util.List;

/**
 * 文件的上传位置, or the error of the blocking form
 */
public class GetUploadObjectInfoResult extends PlatformResult {
    private List<FileObjectInfo> fileObjectInfos;
    private int count;
    private HttpException httpException;
    private int errorCode;

    public GetUploadObjectInfoResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getUploadObjectInfo;
    }

    public GetUploadObjectInfoResult(int requestId, List<FileObjectInfo> fileObjectInfos, int count) {
        this(requestId);
        this.fileObjectInfos = fileObjectInfos;
        this.count = count;
    }

    /**
     * The argument order differs from the download result, with the exception coming before count.
     * errorCode is not set here, so it stays 0.
     */
    public GetUploadObjectInfoResult(List<FileObjectInfo> fileObjectInfos, HttpException httpException, int count) {
        this(0);
        this.fileObjectInfos = fileObjectInfos;
        this.httpException = httpException;
        this.count = count;
    }

    /**
     * Leaves fileObjectInfos null and count 0, so the exception or errorCode has to be checked
     * before the list is used.
     */
    public GetUploadObjectInfoResult(HttpException httpException, int errorCode) {
        this(0);
        this.httpException = httpException;
        this.errorCode = errorCode;
    }

    public List<FileObjectInfo> getFileObjectInfos() {
        return fileObjectInfos;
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
