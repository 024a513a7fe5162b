/*
 * Fetches the system notice with a GET carrying userId, language and platform. request() fills in
 * a default platform, logs, sends, and hands the outcome to the callback stored by
 * setHttpCallBack, so that setter must be called before request() for the caller to hear back. A
 * reply whose status is not 0 is passed on as a failure rather than a success.
 */
package com.zenlavex.homemate.model.message;

import android.text.TextUtils;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.RequiredParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.common.http.annotations.RestMethodUrl;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.model.base.HMHttpRequest;

/**
 * @Description :系统公告查询请求
 */
@RestMethodUrl("https://api.vendor.example/")
@HttpMethod("GET")
@RestMethodExtUrlParam("affiche")
public class QueryNoticeRequest extends HMHttpRequest<NoticeMessage> {
    @RequiredParam("userId")
    private String userId;//用户id

    @RequiredParam("language")
    private String language;//语言

    @RequiredParam("platform")
    private String platform; // 当前请求数据的平台


    /**
     * May be null; then replies are still logged but reach no one.
     */
    private HttpCallBack<NoticeMessage> httpCallBack;

    public static final String PLATFORM_ANDROID = "Android";

    public void request() {
        // Done before sending because platform is a required parameter; null or an empty string
        // becomes Android.
        if (TextUtils.isEmpty(platform)) { // 平台为空就设置为安卓
            platform = PLATFORM_ANDROID;
        }
        AppLogger.getLogger().info((Object) "查询系统公告 --- 请求");
        request(new HttpCallBack<NoticeMessage>() {
            @Override
            public void onSuccess(HttpResult<NoticeMessage> data) {
                AppLogger.getLogger().info((Object) ("查询系统公告 --- 返回 --- onSuccess ---> " + (data == null ? "" : data.toString())));
                // These defaults make a null reply fail as onFail(1, ""); a reply with status 2
                // and message m becomes onFail(2, m).
                int status = 1;
                String message = "";
                if (data != null) {
                    status = data.getStatus();
                    message = data.getMessage();
                }
                if (httpCallBack != null) {
                    if (status == 0) {
                        httpCallBack.onSuccess(data);
                    } else {
                        httpCallBack.onFail(status, message);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // Transport errors reach the callback with their code and message unchanged.
                AppLogger.getLogger().info((Object) ("查询系统公告 --- 返回 --- onFail ---> " + errorCode + " == " + errorMessage));
                if (httpCallBack != null) {
                    httpCallBack.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    public HttpCallBack getHttpCallBack() {
        return httpCallBack;
    }

    /**
     * Returns this so the call can be chained straight into request().
     */
    public QueryNoticeRequest setHttpCallBack(HttpCallBack httpCallBack) {
        this.httpCallBack = httpCallBack;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
