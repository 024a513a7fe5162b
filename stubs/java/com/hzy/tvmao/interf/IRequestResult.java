// Stand-in for the Kookong IR SDK (com.hzy.tvmao, not served by Maven Central):
// the callback of every KookongSDK query.
package com.hzy.tvmao.interf;

public interface IRequestResult<T> {
    void onSuccess(String msg, T result);

    void onFail(Integer errorCode, String msg);
}
