package com.zenlavex.common.http;

/**
 * Answer of a {@link BaseHttpRequest}: onSuccess with the parsed reply, or onFail with an error
 * code (an HTTP status, or -1 when no reply came) and its message. Both run on the main thread.
 */
public interface HttpCallBack<T> {

    void onSuccess(HttpResult<T> result);

    void onFail(int errorCode, String errorMessage);
}
