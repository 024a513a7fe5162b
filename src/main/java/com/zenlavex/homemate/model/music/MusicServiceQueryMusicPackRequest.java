/*
 * Fetches the list of music items for one pack type from item/queryItems with GET, sending the
 * integer type as the "type" parameter. request() wraps the caller's callback and judges success
 * from the top-level status of the HTTP result, not from fields in the body. Register the callback
 * with setHttpCallBack before calling request(), because it is read only when the reply arrives.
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
import com.zenlavex.homemate.model.music.bo.Item;

import java.util.List;

/**
 * 查询音乐歌单的列表接口
 */
@HttpMethod("GET")
@RestMethodExtUrlParam("item/queryItems")
@RestMethodUrl("https://api.example/")
public class MusicServiceQueryMusicPackRequest extends HMHttpRequest<List<Item>> {

    /**
     * Pack type as chosen by the caller; no range check is made here.
     */
    @OptionalParam("type")
    private int type;

    private HttpCallBack<List<Item>> httpCallBack;

    /**
     * 查询音乐歌单列表接口
     * @param type  歌单类型
     */
    public MusicServiceQueryMusicPackRequest(int type) {
        this.type = type;
    }


    public void request() {
        request(new HttpCallBack<List<Item>>() {
            @Override
            public void onSuccess(HttpResult<List<Item>> result) {
                if (null != httpCallBack) {
                    // Status 0 is the only success. Any other status becomes onFail(1, "") with no
                    // message; for example, status 2 reaches the caller as code 1 with an empty
                    // string.
                    if (result.getStatus() == 0) {
                        httpCallBack.onSuccess(result);
                    } else {
                        httpCallBack.onFail(1, "");
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (null != httpCallBack) {
                    // Transport errors are forwarded unchanged.
                    httpCallBack.onFail(errorCode, errorMessage);
                }
            }
        });
    }


    @Override
    protected void onCallbackResponse(HttpResult<List<Item>> result) {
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
