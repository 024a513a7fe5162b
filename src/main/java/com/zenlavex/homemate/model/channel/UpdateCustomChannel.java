/*
 * Sends one custom channel's number, id and name to the server and, on a status-0 reply, refreshes
 * the stored copy of that channel. request logs and returns on a null channel, reads the session
 * token and, when there is none, fetches one through the private getToken helper, which calls
 * request again. The parameter fields are filled from the channel only on the path that actually
 * sends. A failure with errorType 2 sets the inherited isInValidToken flag, refetches the token
 * and retries once; other failures, or failures while the flag is set, go to the caller.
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
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.CustomChannelDao;
import com.zenlavex.homemate.core.SessionUtil;
import com.zenlavex.homemate.core.TokenPrefs;
import com.zenlavex.homemate.util.StringUtil2;

@RestMethodExtUrlParam("channel")
@HttpMethod("GET")
class UpdateCustomChannel extends BaseChannelApi<CustomChannel> {

    @RequiredParam("m")
    private String method = "updateCustomChannel";

    @RequiredParam("channel")
    private int channel;

    @RequiredParam("customChannelId")
    private String customChannelId;

    @RequiredParam("channelName")
    private String channelName;

    public void request(final CustomChannel customChannel, final HttpCallBack<CustomChannel> callBack) {
        // A null channel is only logged; the method returns without calling the callback at all.
        if (customChannel == null) {
            AppLogger.getInstance().e("the param customChannel is null");
            return;
        }
        token = TokenPrefs.getToken(SessionUtil.getSession(ViHomeApplication.getContext()));
        if (!StringUtil2.isEmpty(this.token)) {
            // These fields become the request parameters, so they must be set before the send; on
            // the no-token path they are filled when request runs again after the token fetch.
            channel = customChannel.getChannel();
            customChannelId = customChannel.getCustomChannelId();
            channelName = customChannel.getChannelName();
            request(new HttpCallBack<CustomChannel>() {
                @Override
                public void onSuccess(HttpResult<CustomChannel> httpResult) {
                    if (httpResult.getStatus() == 0) {
                        // The DAO is called with the customChannelId field name and value before
                        // the channel passed in, not the server's reply data, is saved.
                        CustomChannelDao.getInstance().updateByField("customChannelId", customChannel.getCustomChannelId());
                        CustomChannelDao.getInstance().saveChannel(customChannel);
                    }
                    // Clearing the flag after any success lets a later token expiry trigger a new
                    // retry.
                    isInValidToken = false;
                    if (callBack != null) {
                        callBack.onSuccess(httpResult);
                    }
                }

                @Override
                public void onFail(int errorType, String message) {
                    // The flag is set, so a retry has already happened and this failure is
                    // reported instead of refetching again.
                    if (isInValidToken) {
                        if (callBack != null) {
                            callBack.onFail(errorType, message);
                        }
                    } else if (errorType == 2) {
                        // token失效，重新获取后再请求
                        isInValidToken = true;
                        // errorType 2 is handled as an expired token: the flag is set first so
                        // that a failure of the retried request is reported instead of looping.
                        getToken(customChannel,callBack);
                    } else {
                        if (callBack != null) {
                            callBack.onFail(errorType, message);
                        }
                    }
                }
            });
        } else {
            getToken(customChannel,callBack);
        }
    }

    /**
     * Wraps the inherited token fetch so that success re-enters request with the same channel and
     * callback, and a fetch failure is reported to the caller.
     */
    private void getToken(final CustomChannel customChannel,final HttpCallBack<CustomChannel> callBack) {
        getToken(new HttpCallBack<MagicToken>() {
            @Override
            public void onSuccess(HttpResult<MagicToken> httpResult) {
                request(customChannel,callBack);
            }

            @Override
            public void onFail(int errorType, String message) {
                if (callBack != null) {
                    callBack.onFail(errorType, message);
                }
            }
        });
    }
}
