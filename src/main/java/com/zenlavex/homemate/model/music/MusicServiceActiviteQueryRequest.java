/*
 * Queries whether the music service is activated for a Bluetooth speaker address and uid by
 * sending a GET to the music/actQuery path through the inherited request machinery. A caller
 * builds the request, registers a callback with setHttpCallBack, then calls request(). The inner
 * callback reads the error code carried in the response body and forwards either success or
 * failure to the registered callback. The registered callback is only read when the reply arrives,
 * so it must be set before then or the outcome is dropped.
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
import com.zenlavex.homemate.model.music.bo.MusicServiceActiviteResult;

/**
 * 查询音乐服务激活状态接口
 */
@HttpMethod("GET")
@RestMethodExtUrlParam("music/actQuery")
@RestMethodUrl("https://api.example/")
public class MusicServiceActiviteQueryRequest extends HMHttpRequest<MusicServiceActiviteResult> {


    /**
     * Callback supplied by the caller; while it is null, replies are logged but not delivered
     * anywhere.
     */
    private HttpCallBack<MusicServiceActiviteResult> httpCallBack;
    @OptionalParam("blueExtAddr")
    private String blueExtAddr;
    @OptionalParam("uid")
    private String uid;

    /**
     * 音乐服务激活状态查询
     *
     * @param blueExtAddr 蓝牙音箱的蓝牙地址
     * @param uid         sng的唯一标识
     */
    public MusicServiceActiviteQueryRequest(String blueExtAddr, String uid) {
        this.blueExtAddr = blueExtAddr;
        this.uid = uid;
    }

    public void request() {
        request(new HttpCallBack<MusicServiceActiviteResult>() {
            @Override
            public void onSuccess(HttpResult<MusicServiceActiviteResult> result) {
                // Starts at 1 so that a null result or a null body counts as failure; for example,
                // a reply whose data is null ends as onFail(1, "").
                int errorCode = 1;
                String errorMessage = "";
                if (null != result) {
                    final MusicServiceActiviteResult data = result.getData();
                    if (null != data) {
                        errorCode = data.getErrorCode();
                        errorMessage = data.getErrorMessage();
                    }
                }
                if (null != httpCallBack) {
                    // Only body error code 0 counts as success; any other code is reported as
                    // failure code 1 with the body's message, so the server's own code is not
                    // passed on.
                    if (0 == errorCode) {
                        httpCallBack.onSuccess(result);
                    } else {
                        httpCallBack.onFail(1, errorMessage);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (null != httpCallBack) {
                    // Transport-level failures keep their own code and message.
                    httpCallBack.onFail(errorCode, errorMessage);
                }
            }
        });
    }


    @Override
    protected void onCallbackResponse(HttpResult<MusicServiceActiviteResult> result) {
        super.onCallbackResponse(result);
        // Logs every result after the base class has handled it.
        AppLogger.httpLogger().info("the token response is:" + result);
    }

    public HttpCallBack getHttpCallBack() {
        return httpCallBack;
    }

    public void setHttpCallBack(HttpCallBack httpCallBack) {
        this.httpCallBack = httpCallBack;
    }
}
