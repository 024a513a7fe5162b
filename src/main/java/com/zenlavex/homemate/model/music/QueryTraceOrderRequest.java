/*
 * Asks for the status of an order identified by its trace number, sending it with the user's id
 * and token in a POST to order/queryOrderStatus. The response type is a bare HttpResult. request()
 * judges the outcome only from the top-level status of the result: 0 is success, while any other
 * status or a null result becomes failure code 1 with an empty message. The callback set with
 * setHttpCallBack must be in place before request() is called.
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
 * 查询订单接口
 */
@HttpMethod("POST")
@RestMethodExtUrlParam("order/queryOrderStatus")
@RestMethodUrl("https://api.example/")
public class QueryTraceOrderRequest extends HMHttpRequest<HttpResult> {


    private HttpCallBack<HttpResult> httpCallBack;
    @OptionalParam("traceNo")
    private String traceNo;
    @OptionalParam("userId")
    private String userId;
    @OptionalParam("token")
    private String token;

    /**
     * 查询订单接口
     *
     * @param traceNo 订单号
     * @param userId  平台的用户id
     * @param token   平台的token
     */
    public QueryTraceOrderRequest(String traceNo, String userId, String token) {
        this.traceNo = traceNo;
        this.userId = userId;
        this.token = token;
    }

    public void request() {
        request(new HttpCallBack<HttpResult>() {
            @Override
            public void onSuccess(HttpResult<HttpResult> result) {
                // Starts at 1 so that a null result is reported as failure.
                int status = 1;
                if (null != result) {
                    status = result.getStatus();
                }
                if (null != httpCallBack) {
                    if (status == 0) {
                        httpCallBack.onSuccess(result);
                    } else {
                        // No server message is passed on; for example, status 3 reaches the caller
                        // as onFail(1, "").
                        httpCallBack.onFail(1, "");
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (null != httpCallBack) {
                    // Transport failures keep their original code and message.
                    httpCallBack.onFail(errorCode, errorMessage);
                }
            }
        });
    }


    @Override
    protected void onCallbackResponse(HttpResult<HttpResult> result) {
        super.onCallbackResponse(result);
        // Logs every result after the base handling.
        AppLogger.httpLogger().info("the token response is:" + result);
    }


    public HttpCallBack getHttpCallBack() {
        return httpCallBack;
    }

    public void setHttpCallBack(HttpCallBack httpCallBack) {
        this.httpCallBack = httpCallBack;
    }
}
