/*
 * Reports music as invalid for a session, sending the uid, session id, token, oauth code and user
 * id as a JSON POST to music/invalid. request() maps the top-level result status onto the caller's
 * callback. Status 0 is success, and any other status or a null result becomes failure code 1 with
 * the server's message. setHttpCallBack returns this, so the callback can be set and the request
 * sent in one chain.
 */
package com.zenlavex.homemate.model.music;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.ContentType;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.common.http.annotations.RestMethodUrl;
import com.zenlavex.homemate.model.base.HMHttpRequest;

/**
 * Declares the request body as JSON.
 */
@ContentType("application/json")
@HttpMethod("POST")
@RestMethodExtUrlParam("music/invalid")
@RestMethodUrl("https://api.example/")
public class ReportMusicInvalid extends HMHttpRequest<HttpResult> {

    private HttpCallBack<HttpResult> httpCallBack;

    @OptionalParam("sessionId")
    private String sessionId;

    @OptionalParam("uid")
    private String uid;

    @OptionalParam("token")
    private String token;

    @OptionalParam("oauthCode")
    private String oauthCode;

    @OptionalParam("userId")
    private String userId;

    /**
     * The argument order differs from the field order: uid comes first, then sessionId, so callers
     * must pass them in that order.
     */
    public ReportMusicInvalid(String uid, String sessionId, String token, String oauthCode, String userId) {
        this.sessionId = sessionId;
        this.uid = uid;
        this.token = token;
        this.oauthCode = oauthCode;
        this.userId = userId;
    }

    public void request() {
        request(new HttpCallBack<HttpResult>() {
            @Override
            public void onSuccess(HttpResult<HttpResult> data) {
                // The defaults make a null result end as onFail(1, "").
                int status = 1;
                String message = "";
                if (null != data) {
                    status = data.getStatus();
                    message = data.getMessage();
                }
                if (null != httpCallBack) {
                    if (status == 0) {
                        httpCallBack.onSuccess(data);
                    } else {
                        // Unlike QueryTraceOrderRequest, this forwards the server's message
                        // alongside the fixed code 1.
                        httpCallBack.onFail(1, message);
                    }
                }
            }


            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (null != httpCallBack) {
                    // Transport failures are forwarded unchanged.
                    httpCallBack.onFail(errorCode, errorMessage);
                }
            }
        });
    }


    public HttpCallBack getHttpCallBack() {
        return httpCallBack;
    }

    public ReportMusicInvalid setHttpCallBack(HttpCallBack httpCallBack) {
        this.httpCallBack = httpCallBack;
        // Returns this so request() can be chained directly after it.
        return this;
    }
}
