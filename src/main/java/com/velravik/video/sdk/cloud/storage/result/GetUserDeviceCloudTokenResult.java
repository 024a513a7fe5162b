/*
 * Result carrying temporary credentials for device cloud recordings as UserCloudToken entries, or
 * an error code with an optional HttpException. It matches GetUserCloudTokenResult field for field
 * but is tagged getUserDeviceCloudToken, so the results of the two requests differ by command.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;
import com.velravik.video.sdk.http.exception.HttpException;
import java.util.List;

/**
 * 对象存储的临时凭证, or the error code (-1 with the http error) of the blocking form
 */
public class GetUserDeviceCloudTokenResult extends PlatformResult {
    private List<UserCloudToken> tokens;
    private int count;
    private int errorCode;
    private HttpException httpException;

    public GetUserDeviceCloudTokenResult(int requestId) {
        this.requestId = requestId;
        this.reqCmd = PlatformCmd.getUserDeviceCloudToken;
    }

    public GetUserDeviceCloudTokenResult(int requestId, List<UserCloudToken> tokens, int count, int errorCode) {
        this(requestId);
        this.tokens = tokens;
        this.count = count;
        this.errorCode = errorCode;
    }

    /**
     * Error-only form: tokens stay null, count stays 0, and the exception stays null.
     */
    public GetUserDeviceCloudTokenResult(int requestId, int errorCode) {
        this(requestId);
        this.errorCode = errorCode;
    }

    /**
     * Adds the HttpException to the error code; the token list stays null and count stays 0.
     */
    public GetUserDeviceCloudTokenResult(int requestId, int errorCode, HttpException httpException) {
        this(requestId);
        this.errorCode = errorCode;
        this.httpException = httpException;
    }

    /**
     * Named getUserCloudTokenList, as in the user token result, although the tokens here are the
     * device ones.
     */
    public List<UserCloudToken> getUserCloudTokenList() {
        return tokens;
    }

    public int getCount() {
        return count;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public HttpException getHttpException() {
        return httpException;
    }
}
