/*
 * Creates an order for an item with a POST carrying item id, uid, user id and token, and relays
 * the reply to the stored callback. A status of 0 is reported as success; any other status, or a
 * null reply, as failure. onCallbackResponse is overridden only to add a debug log after the base
 * handling.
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

/**
 * Description 创建商品的微信支付订单
 */
@HttpMethod("POST")
@RestMethodUrl("https://api.vendor.example/")
@RestMethodExtUrlParam("order/createTraceOrderWithWX")
public class CreateTraceOrderWithWX extends HMHttpRequest<HttpResult> {
    @OptionalParam("itemId")
    private String itemId;
    @OptionalParam("uid")
    private String uid;
    @OptionalParam("userId")
    private String userId;
    @OptionalParam("token")
    private String token;

    /**
     * Optional; when null, replies are neither reported nor kept.
     */
    private HttpCallBack<HttpResult> httpCallBack;

    public CreateTraceOrderWithWX(String itemId, String uid, String userId, String token) {
        this.itemId = itemId;
        this.uid = uid;
        this.userId = userId;
        this.token = token;
    }

    public void request() {
        request(new HttpCallBack<HttpResult>() {
            @Override
            public void onSuccess(HttpResult<HttpResult> httpResult) {
                int status = 1;
                if (httpResult != null) {
                    status = httpResult.getStatus();
                }
                if (httpCallBack != null) {
                    if (status == 0) {
                        httpCallBack.onSuccess(httpResult);
                    } else {
                        // The server message is not forwarded here, so the caller only sees the
                        // status code, e.g. onFail(4, "").
                        httpCallBack.onFail(status, "");
                    }
                }
            }

            @Override
            public void onFail(int i, String s) {
                if (httpCallBack != null) {
                    httpCallBack.onFail(i, s);
                }
            }
        });
    }

    @Override
    protected void onCallbackResponse(HttpResult<HttpResult> httpResult) {
        // Runs the base handling first and only then logs, so the response path is the same as
        // without the override.
        super.onCallbackResponse(httpResult);
        AppLogger.getDebugLogger().debug("the token response is:" + httpResult);
    }


    public HttpCallBack getHttpCallBack() {
        return httpCallBack;
    }

    /**
     * Returns void, unlike the sibling requests, so it cannot be chained into request().
     */
    public void setHttpCallBack(HttpCallBack httpCallBack) {
        this.httpCallBack = httpCallBack;
    }

}
