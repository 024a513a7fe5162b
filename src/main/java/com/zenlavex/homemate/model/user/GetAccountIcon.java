/*
 * Posts source, user name and session id as form fields to the avatar service's getAccountIcon
 * endpoint and hands the outcome to the abstract onGetAccountIconResult, which a subclass
 * implements. The base URL comes from the zenlavex.avatar.url system property, or a fixed default
 * when the property is not set. Each response path ends in exactly one call to
 * onGetAccountIconResult: an empty body, unparsable JSON, a partly read reply and a transport
 * failure all report something. The client is kept in a field so that cancelRequest can stop the
 * request started last.
 */
package com.zenlavex.homemate.model.user;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.util.MyLogger;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 获取头像信息
 */

public abstract class GetAccountIcon {
    /**
     * Replaced on every startGetAccountIcon call, so cancelRequest only reaches the client of the
     * latest call; it is null until the first call.
     */
    private AsyncHttpClient mAsyncHttpClient;

    /**
     * source={source}&userName={userName}&sessionId={sessionId}
     *
     * @param source    来源
     * @param userName  用户名
     * @param sessionId 成功登录后返回的唯一凭证
     */
    public void startGetAccountIcon(String source, String userName, String sessionId) {
        String url = System.getProperty("zenlavex.avatar.url", "https://avatar.example/") + "getAccountIcon";
        mAsyncHttpClient = new AsyncHttpClient();
        // 20 000 ms, i.e. 20 seconds, used for both connecting and waiting for the response.
        mAsyncHttpClient.setTimeout(20000);

        final RequestParams params = new RequestParams();
        params.put("source", source);
        params.put("userName", userName);
        params.put("sessionId", sessionId);

        // sessionId 是登录凭证，不写入日志
        MyLogger.commLog().d("source:" + source + ",userName:" + userName);
        mAsyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String resultString = new String(responseBody);
                MyLogger.commLog().i(resultString);
                String file = "";
                // Defaults reported when the body is empty or a field can't be read: an empty file
                // and message with ErrorCode.FAIL.
                int errorCode = ErrorCode.FAIL;
                String errorMessage = "";
                if (resultString.length() == 0) {
                    onGetAccountIconResult(file, errorCode, errorMessage);
                } else {
                    JSONObject result = null;
                    try {
                        result = new JSONObject(resultString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                    // If parsing failed, result stays null and the defaults above are reported
                    // unchanged.
                    if (result != null) {
                        try {
                            // Fields are read in this order, and a missing one throws while
                            // keeping what was already read. For example,
                            // {"errorCode":0,"file":"a.png"} yields code 0, file a.png and an
                            // empty message.
                            errorCode = result.getInt("errorCode");
                            file = result.getString("file");
                            errorMessage = result.getString("errorMessage");
                            MyLogger.commLog().i(errorMessage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        }
                    }

                    onGetAccountIconResult(file, errorCode, errorMessage);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyLogger.commLog().i("接口访问失败，statusCode为：" + statusCode);
                // Any non-2xx status or network error is reported as SOCKET_EXCEPTION with an
                // empty file and message; the status code only goes to the log.
                onGetAccountIconResult("", ErrorCode.SOCKET_EXCEPTION, "");
            }
        });
    }

    /**
     * 处理获取头像返回信息
     *
     * @param file         服务端返回的文件信息
     * @param errorCode    调用结果码，258表示网络连接错误
     * @param errorMessage 服务端返回的错误信息
     */
    public abstract void onGetAccountIconResult(String file, int errorCode, String errorMessage);

    /**
     * 取消请求
     */
    public void cancelRequest() {
        MyLogger.kLog().d("Cancel all request.");
        if (mAsyncHttpClient != null) {
            // true lets in-flight requests be interrupted; calling this before any start does
            // nothing.
            mAsyncHttpClient.cancelAllRequests(true);
        }
    }
}
