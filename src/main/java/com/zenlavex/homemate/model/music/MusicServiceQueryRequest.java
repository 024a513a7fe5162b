/*
 * Reads the cloud-side music service state for one uid from music/service with GET. request()
 * installs an inner callback that unpacks the MusicService body and treats its error code 0 as
 * success. Any other code is mapped to failure code 1 with the body's message, and the outcome
 * goes to the callback set through setHttpCallBack. A missing result or body is treated as
 * failure. Set the callback before calling request().
 */
package com.zenlavex.homemate.model.music;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.common.http.annotations.RestMethodUrl;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.model.base.HMHttpRequest;
import com.zenlavex.homemate.model.music.bo.MusicService;

/**
 * 云端查询音乐服务状态信息接口
 */
@HttpMethod("GET")
@RestMethodExtUrlParam("music/service")
@RestMethodUrl("https://api.example/")
public class MusicServiceQueryRequest extends HMHttpRequest<MusicService> {


    /**
     * While null, the outcome is only logged and then dropped.
     */
    private HttpCallBack<MusicService> httpCallBack;
    @OptionalParam("uid")
    private String uid;

    /**
     * 查询音乐服务状态信息接口
     *
     * @param uid sng的唯一标识
     */
    public MusicServiceQueryRequest(String uid) {
        this.uid = uid;
    }

    public void request() {
        request(new HttpCallBack<MusicService>() {
            @Override
            public void onSuccess(HttpResult<MusicService> result) {
                // The default of 1 makes a missing result or body a failure, so a null body gives
                // onFail(1, "").
                int errorCode = 1;
                String errorMessage = "";
                if (null != result) {
                    final MusicService data = result.getData();
                    if (null != data) {
                        errorCode = data.getErrorCode();
                        errorMessage = data.getErrorMessage();
                    }
                }
                if (null != httpCallBack) {
                    if (0 == errorCode) {
                        httpCallBack.onSuccess(result);
                    } else {
                        // The server code is replaced by 1 and only the message is kept; for
                        // example, body code 5 with message "x" becomes onFail(1, "x").
                        httpCallBack.onFail(1, errorMessage);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (null != httpCallBack) {
                    httpCallBack.onFail(errorCode, errorMessage);
                }
            }
        });
    }


    @Override
    protected void onCallbackResponse(HttpResult<MusicService> result) {
        super.onCallbackResponse(result);
        // Logs each result after base class processing.
        AppLogger.httpLogger().info("the token response is:" + result);
    }

    public HttpCallBack getHttpCallBack() {
        return httpCallBack;
    }

    public void setHttpCallBack(HttpCallBack httpCallBack) {
        this.httpCallBack = httpCallBack;
    }
}
