package com.lib.smartlib.callback;

/**
 * 登录/注销回调 (called on the HTTP worker thread).
 */
public interface ILoginCallback {
    void onSuccess(String response);

    void onFailure(String error);
}
