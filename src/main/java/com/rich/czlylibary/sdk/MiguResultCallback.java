package com.rich.czlylibary.sdk;

/**
 * 咪咕接口回调：the answer is handed on as it came (the JSON text).
 */
public interface MiguResultCallback<T> {
    void onStart();

    void onSuccess(T result);

    void onFailed(String errorCode, String errorMsg);

    void onFinish();
}
