/*
 * Activates the music service for a speaker by sending its Bluetooth address, uid, the user's id
 * and the token to the music/act path with GET. On a successful reply, the returned activation
 * data is stored through MusicStatusHelper under this request's uid before the caller's callback
 * is told. Code reacting to the callback therefore already sees the updated status. Unlike the
 * query requests, this one does not check the body's error code: any reply that reaches onSuccess
 * is passed on as success. Set the callback with setHttpCallBack before calling request().
 */
package com.zenlavex.homemate.model.music;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.common.http.annotations.RestMethodUrl;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.helper.MusicStatusHelper;
import com.zenlavex.homemate.model.base.HMHttpRequest;
import com.zenlavex.homemate.model.music.bo.MusicServiceActivite;

/**
 * 音乐服务激活接口
 */
@HttpMethod("GET")
@RestMethodExtUrlParam("music/act")
@RestMethodUrl("https://api.example/")
public class MusicServiceActiviteRequest extends HMHttpRequest<MusicServiceActivite> {


    private HttpCallBack<MusicServiceActivite> httpCallBack;
    @OptionalParam("blueExtAddr")
    private String blueExtAddr;
    @OptionalParam("uid")
    private String uid;
    @OptionalParam("userId")
    private String userId;
    @OptionalParam("token")
    private String token;

    /**
     * 音乐服务激活接口
     *
     * @param blueExtAddr 蓝牙音箱的蓝牙地址
     * @param uid         sng的唯一标识
     * @param userId      用户的userId
     * @param token       用户的token
     */
    public MusicServiceActiviteRequest(String blueExtAddr, String uid, String userId, String token) {
        this.blueExtAddr = blueExtAddr;
        this.uid = uid;
        this.userId = userId;
        this.token = token;
        // Logs only whether a token was supplied, never its value.
        AppLogger.commonLogger().debug("token set:" + (token != null));
    }

    public void request() {
        request(new HttpCallBack<MusicServiceActivite>() {
            @Override
            public void onSuccess(HttpResult<MusicServiceActivite> result) {
                // Both the stored update and the forward depend on a registered callback; without
                // one, the activation data is not saved.
                if (null != httpCallBack) {
                    final MusicServiceActivite data = result.getData();
                    // The outer instance's uid, given to the constructor, is the key under which
                    // the activation data is stored.
                    MusicStatusHelper.updateActivite(MusicServiceActiviteRequest.this.uid, data);
                    httpCallBack.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (null != httpCallBack) {
                    // Failures store nothing and pass through with their original code and
                    // message.
                    httpCallBack.onFail(errorCode, errorMessage);
                }
            }
        });
    }


    @Override
    protected void onCallbackResponse(HttpResult<MusicServiceActivite> result) {
        super.onCallbackResponse(result);
        AppLogger.httpLogger().info("the token response is:" + result);
    }


    public HttpCallBack getHttpCallBack() {
        return httpCallBack;
    }

    public void setHttpCallBack(HttpCallBack httpCallBack) {
        this.httpCallBack = httpCallBack;
    }
}
