/*
 * Fetches a token for a session id and stores its access_token under the current session id. It
 * stores an empty string when the response or its data is missing. The callback set with
 * setHttpCallBack gets onSuccess only if a non-empty token can be read back for that session;
 * otherwise it gets onFail with code 1. BaseChannelApi.getToken creates one of these for each
 * refresh.
 */
package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.common.http.annotations.RestMethodUrl;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.MagicToken;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.SessionUtil;
import com.zenlavex.homemate.core.TokenPrefs;
import com.zenlavex.homemate.model.base.HMHttpRequest;
import com.zenlavex.homemate.util.StringUtil2;

@HttpMethod("GET")
@RestMethodExtUrlParam("getOauthToken")
@RestMethodUrl("https://cloud.vendor.example/")
public class ChannelTokenRequest extends HMHttpRequest<MagicToken> {
    @OptionalParam("sessionId")
    private String sessionId;
    private HttpCallBack<MagicToken> httpCallBack;

    public ChannelTokenRequest(String sessionId) {
        this.sessionId = sessionId;
    }

    public void request() {
        request(new HttpCallBack<MagicToken>() {
            @Override
            public void onSuccess(HttpResult<MagicToken> result) {
                // The session id is read again when the response arrives; the field is not used
                // here.
                String sessionKey = SessionUtil.getSessionId(ViHomeApplication.getContext());
                if (result != null) {
                    MagicToken data = result.getData();
                    if (data != null) {
                        // A missing response or missing data writes an empty token, so an earlier
                        // token is not left in place.
                        TokenPrefs.saveAccessToken(sessionKey, data.getAccess_token());
                    } else {
                        TokenPrefs.saveAccessToken(sessionKey, "");
                    }
                } else {
                    TokenPrefs.saveAccessToken(sessionKey, "");
                }
                if (httpCallBack != null) {
                    // Success is judged by reading the token back, not by the HTTP result. An
                    // empty token turns into onFail(1, "token is null").
                    if (!StringUtil2.isEmpty(TokenPrefs.getToken(sessionKey))) {
                        httpCallBack.onSuccess(result);
                    } else {
                        httpCallBack.onFail(1, "token is null");
                    }
                }
            }

            @Override
            public void onFail(int exceptionCode, String errorMessage) {
                if (httpCallBack != null) {
                    httpCallBack.onFail(exceptionCode, errorMessage);
                }
            }
        });
    }

    @Override
    protected void onCallbackResponse(HttpResult<MagicToken> result) {
        super.onCallbackResponse(result);
        // only the status is logged, the response carries the access token
        AppLogger.channelLog().info("the token response status is:" + (result != null ? result.getStatus() : null));
    }

    public HttpCallBack getHttpCallBack() {
        return httpCallBack;
    }

    public void setHttpCallBack(HttpCallBack httpCallBack) {
        this.httpCallBack = httpCallBack;
    }
}
