/*
 * Lets a caller send a GET to a full URL given at call time instead of the class's own configured
 * parameters. It also maps HTTP 400 and 408 to app error codes before the base error handling
 * runs.
 */
package com.zenlavex.homemate.model.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenlavex.common.http.BaseHttpRequest;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.NetWorkException;

public class HMHttpRequest<T> extends BaseHttpRequest<T> {

    /**
     * Set by getSync or get. While it is empty, getParams falls back to the base class parameters.
     */
    private String completeUrl;

    private String httpMethod;

    @Override
    protected Bundle getParams() throws NetWorkException {
        if (!TextUtils.isEmpty(completeUrl)) {
            Bundle params = new Bundle();
            params.putString("method", completeUrl);
            params.putString("httpMethod", httpMethod);
            params.putString("Encoding", "utf-8");
            return params;
        } else {
            return super.getParams();
        }
    }

    public void getSync(String completeUrl, HttpCallBack callBack) {
        this.completeUrl = completeUrl;
        this.httpMethod = "GET";
        request(callBack);
    }

    public HttpResult get(String completeUrl) {
        this.completeUrl = completeUrl;
        this.httpMethod = "GET";
        return get();
    }

    @Override
    protected int getErrorCode(int exceptionCode) {
        // For example, a 400 reaches the base as 10319 and a 408 as 10322. Every other code passes
        // through unchanged.
        switch (exceptionCode) {
            case 400:
                exceptionCode = 10319;
                break;
            case 408:
                exceptionCode = 10322;
                break;
            default:
                break;
        }
        return super.getErrorCode(exceptionCode);
    }
}
