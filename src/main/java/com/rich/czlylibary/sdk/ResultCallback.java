package com.rich.czlylibary.sdk;

import com.rich.czlylibary.bean.Result;

/**
 * 服务器请求回调：onStart, then onSuccess or onFailed, then onFinish, all on the main thread.
 */
public interface ResultCallback<T extends Result> {
    void onStart();

    void onSuccess(T result);

    void onFailed(String errorCode, String errorMsg);

    void onFinish();
}
