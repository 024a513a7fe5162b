/*
 * Sends the addCustomChannel call for one custom channel. On a zero status it saves the channel
 * locally with the next sequence after the device's current maximum, plus the id, device and
 * channel the server returned. A cached token is needed first; when none is stored, it fetches one
 * through getToken and restarts request from the top. A first failure with code 2 sets
 * isInValidToken, refreshes the token and retries once; a failure while the flag is set goes
 * straight to the caller.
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

@HttpMethod("GET")
@RestMethodExtUrlParam("channel")
class AddCustomChannel extends BaseChannelApi<CustomChannel> {

    @RequiredParam("m")
    private String m;
    @RequiredParam("channel")
    private int channel;
    @RequiredParam("channelName")
    private String channelName;
    @RequiredParam("deviceId")
    private String deviceId;

    public AddCustomChannel() {
        // The m parameter is always addCustomChannel for this request.
        this.m = "addCustomChannel";
    }

    public void request(final CustomChannel customChannel, final HttpCallBack<CustomChannel> callBack) {
        // A null channel is only logged, and the callback is never called.
        if (customChannel == null) {
            AppLogger.channelLog().error("the param customChannel is null");
            return;
        }
        // The token is read on every call, so a token stored by getToken is picked up when the
        // request is replayed.
        token = TokenPrefs.getToken(SessionUtil.getSessionId(ViHomeApplication.getContext()));
        if (!StringUtil2.isEmpty(token)) {
            // Copies the request parameters from the channel into the annotated fields before
            // sending.
            channel = customChannel.getChannel();
            channelName = customChannel.getChannelName();
            deviceId = customChannel.getDeviceId();
            request(new HttpCallBack<CustomChannel>() {
                @Override
                public void onSuccess(HttpResult<CustomChannel> result) {
                    isInValidToken = false;
                    if (result.getStatus() == 0) {
                        CustomChannel data = result.getData();
                        // The sequence is max + 1. For example, if a device's channels reach
                        // sequence 4, the new one gets 5. The lookup uses the caller's device id,
                        // before any server values are applied.
                        int maxSequence = CustomChannelDao.getInstance().getMaxSequence(customChannel.getDeviceId());
                        customChannel.setSequence(maxSequence + 1);
                        if (data != null) {
                            customChannel.setCustomChannelId(data.getCustomChannelId());
                            customChannel.setDeviceId(data.getDeviceId());
                            customChannel.setChannel(data.getChannel());
                        }
                        // Without an id the channel is not saved locally, but the caller still
                        // gets onSuccess with the raw result.
                        if (!StringUtil2.isEmpty(customChannel.getCustomChannelId())) {
                            CustomChannelDao.getInstance().save(customChannel);
                        } else {
                            AppLogger.channelLog().warn("the CustomChannelId is null");
                        }
                    }
                    isInValidToken = false;
                    if (callBack != null) {
                        callBack.onSuccess(result);
                    }
                }

                @Override
                public void onFail(int exceptionCode, String errorMessage) {
                    if (isInValidToken) {
                        if (callBack != null) {
                            callBack.onFail(exceptionCode, errorMessage);
                        }
                    } else {
                        // Code 2 triggers one token refresh and a retry; any other code goes
                        // straight to the caller.
                        if (exceptionCode == 2) {
                            isInValidToken = true;
                            getToken(customChannel, callBack);
                        } else {
                            if (callBack != null) {
                                callBack.onFail(exceptionCode, errorMessage);
                            }
                        }
                    }
                }
            });
        } else {
            getToken(customChannel, callBack);
        }
    }

    /**
     * Wraps the inherited getToken. When the token arrives, the whole request is replayed with the
     * same channel and callback. When the token fetch fails, the caller gets that failure's code
     * and message.
     */
    private void getToken(final CustomChannel customChannel, final HttpCallBack<CustomChannel> callBack) {
        getToken(new HttpCallBack<MagicToken>() {
            @Override
            public void onSuccess(HttpResult<MagicToken> result) {
                request(customChannel, callBack);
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
