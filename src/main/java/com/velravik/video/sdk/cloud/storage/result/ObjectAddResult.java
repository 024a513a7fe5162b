/*
 * Holds the outcome of objectAdd in one of two shapes: a request id with the new id, or an
 * HttpException with an error code. Every constructor reaches the one-argument one, so reqCmd is
 * always objectAdd.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.http.exception.HttpException;

/**
 * 登记文件的结果: the new file id, or the error of the blocking form
 */
public class ObjectAddResult extends PlatformResult {
    private String id;
    private HttpException httpException;
    private int errorCode;

    public ObjectAddResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.objectAdd;
    }

    public ObjectAddResult(int requestId, String id) {
        this(requestId);
        this.id = id;
    }

    /**
     * In this form the request id is 0 and id stays null. In the other two forms, httpException
     * stays null and errorCode stays 0.
     */
    public ObjectAddResult(HttpException httpException, int errorCode) {
        this(0);
        this.httpException = httpException;
        this.errorCode = errorCode;
    }

    public String getId() {
        return id;
    }

    public HttpException getHttpException() {
        return httpException;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
