/*
 * Gives the channel requests a shared token field, sent as the optional token parameter, and a
 * getToken that replaces any token request still running. The isInValidToken flag is managed by
 * subclasses, which use it to allow a single retry after a code-2 failure.
 */
package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.MagicToken;
import com.zenlavex.homemate.core.SessionUtil;
import com.zenlavex.homemate.core.TokenPrefs;

abstract class BaseChannelApi<T> extends BaseChannelRequest<T> {

    protected boolean isInValidToken = false;
    @OptionalParam("token")
    protected String token;
    protected ChannelTokenRequest tokenRequest;

    protected void getToken(HttpCallBack<MagicToken> callBack) {
        // Cancels a token request that is still running, so only the newest one delivers its
        // callback.
        if (tokenRequest != null) {
            tokenRequest.cancelRequest();
            tokenRequest = null;
        }
        // Clears the stored token for the current session before fetching a new one.
        TokenPrefs.saveToken(SessionUtil.getSessionId(ViHomeApplication.getContext()), "");
        String sessionId = SessionUtil.getSessionId(ViHomeApplication.getContext());
        tokenRequest = new ChannelTokenRequest(sessionId);
        tokenRequest.setHttpCallBack(callBack);
        tokenRequest.request();
    }
}
