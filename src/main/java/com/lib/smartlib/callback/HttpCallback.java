package com.lib.smartlib.callback;

/**
 * HTTP 请求回调 (called on the HTTP worker thread).
 */
public interface HttpCallback {
    void onSuccess(String response);

    void onFailure(String error);
}
