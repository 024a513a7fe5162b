/*
 * Sends the deleteCustomChannel call for one custom channel id. On a zero status it removes the
 * row with that customChannelId from the local table. With no cached token, it fetches one and
 * starts over. A first failure with code 2 sets isInValidToken, refreshes the token and retries
 * once; a failure while the flag is set goes to the caller.
 */
package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.RequiredParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.CustomChannel;
import com.zenlavex.homemate.bo.MagicToken;
import com.zenlavex.homemate.dao.CustomChannelDao;
import com.zenlavex.homemate.core.SessionUtil;
import com.zenlavex.homemate.core.TokenPrefs;
import com.zenlavex.homemate.util.StringUtil2;

@HttpMethod("GET")
@RestMethodExtUrlParam("channel")
class DeleteCustomChannel extends BaseChannelApi<CustomChannel> {

    @RequiredParam("m")
    private String m;
    @RequiredParam("customChannelId")
    private String customChannelId;

    public DeleteCustomChannel() {
        this.m = "deleteCustomChannel";
    }

    public void request(final String customChannelId, final HttpCallBack<CustomChannel> callBack) {
        // The id is stored before the token check, so a request replayed after a token fetch sends
        // the same id.
        this.customChannelId = customChannelId;
        token = TokenPrefs.getToken(SessionUtil.getSessionId(ViHomeApplication.getContext()));
        if (!StringUtil2.isEmpty(token)) {
            request(new HttpCallBack<CustomChannel>() {
                @Override
                public void onSuccess(HttpResult<CustomChannel> result) {
                    // A non-zero status leaves the local row in place but is still passed on
                    // through onSuccess.
                    if (result.getStatus() == 0) {
                        CustomChannelDao.getInstance().delete("customChannelId", customChannelId);
                    }
                    // Clearing the flag lets a later code-2 failure on this object trigger another
                    // refresh.
                    isInValidToken = false;
                    if (callBack != null) {
                        callBack.onSuccess(result);
                    }
                }

                @Override
                public void onFail(int exceptionCode, String errorMessage) {
                    // When the flag is set, this call is already the retry, so the failure is
                    // final.
                    if (isInValidToken) {
                        if (callBack != null) {
                            callBack.onFail(exceptionCode, errorMessage);
                        }
                    } else {
                        if (exceptionCode == 2) {
                            isInValidToken = true;
                            getToken(customChannelId, callBack);
                        } else {
                            if (callBack != null) {
                                callBack.onFail(exceptionCode, errorMessage);
                            }
                        }
                    }
                }
            });
        } else {
            getToken(customChannelId, callBack);
        }
    }

    /**
     * Wraps the inherited getToken and keeps the id and callback, so the delete can be replayed
     * once a token arrives.
     */
    private void getToken(final String customChannelId, final HttpCallBack<CustomChannel> callBack) {
        getToken(new HttpCallBack<MagicToken>() {
            @Override
            public void onSuccess(HttpResult<MagicToken> result) {
                request(customChannelId, callBack);
            }

            @Override
            public void onFail(int exceptionCode, String errorMessage) {
                if (callBack != null) {
                    callBack.onFail(exceptionCode, errorMessage);
                }
            }
        });
    }
}
