/*
 * Fetches the custom channel list for one device and mirrors it into the local CustomChannelDao
 * store. request reads the session token from TokenPrefs; if there is none it fetches one through
 * the private getToken helper, which calls request again with the same arguments. A reply with
 * status 0 replaces the device's stored custom channels with the returned ones, numbered in server
 * order. The inherited isInValidToken flag allows a single retry: a failure with errorType 2 sets
 * it, refetches the token and retries, and a further failure while it is set goes to the caller.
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
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil2;

import java.util.List;

@RestMethodExtUrlParam("channel")
@HttpMethod("GET")
class QueryCustomChannel extends BaseChannelApi<List<CustomChannel>> {
    @RequiredParam("m")
    private String method = "queryCustomChannel";

    @RequiredParam("deviceId")
    private String deviceId;

    /**
     * deviceId is copied into the annotated field first because that field is what the request
     * sends as the "deviceId" parameter.
     */
    public void request(String deviceId, final HttpCallBack<List<CustomChannel>> callBack) {
        this.deviceId = deviceId;
        token = TokenPrefs.getToken(SessionUtil.getSession(ViHomeApplication.getContext()));
        if (!StringUtil2.isEmpty(this.token)) {
            request(new HttpCallBack<List<CustomChannel>>() {
                @Override
                public void onSuccess(HttpResult<List<CustomChannel>> httpResult) {
                    if (httpResult.getStatus() == 0) {

                        final List<CustomChannel> customChannels = httpResult.getData();
                        // The delete runs before the emptiness check, so a status-0 reply with an
                        // empty or null list still clears this device's stored custom channels.
                        CustomChannelDao.getInstance().deleteCustomChannels(deviceId);
                        if (!CollectionUtils.isEmpty(customChannels)) {
                            // 按照服务器返回的顺序设置序号
                            for (int i = 0; i < customChannels.size(); i++) {
                                // Sequence is the list position, so a reply of [A, B, C] is stored
                                // as A=0, B=1, C=2.
                                customChannels.get(i).setSequence(i);
                            }
                            CustomChannelDao.getInstance().saveChannels(customChannels, new String[0]);
                        }
                    }
                    // Clearing the flag after every success means a later token expiry can trigger
                    // a fresh retry.
                    isInValidToken = false;
                    if (callBack != null) {
                        callBack.onSuccess(httpResult);
                    }
                }

                @Override
                public void onFail(int errorType, String message) {
                    // The flag is already set, so this failure follows a retry; it is cleared and
                    // the error is reported rather than refetching again.
                    if (isInValidToken) {
                        isInValidToken = false;
                        if (callBack != null) {
                            callBack.onFail(errorType, message);
                        }
                    } else if (errorType == 2) {
                        // token失效，重新获取后再请求
                        isInValidToken = true;
                        getToken(deviceId, callBack);
                    } else {
                        if (callBack != null) {
                            callBack.onFail(errorType, message);
                        }
                    }

                }
            });
        } else {
            // With no stored token the request is not sent; a token is fetched first and request
            // runs again from the top.
            getToken(deviceId, callBack);
        }
    }

    /**
     * Wraps the inherited token fetch so that success re-enters request with the same device and
     * callback, and a fetch failure is reported to the caller.
     */
    private void getToken(final String deviceId, final HttpCallBack<List<CustomChannel>> callBack) {
        getToken(new HttpCallBack<MagicToken>() {
            @Override
            public void onSuccess(HttpResult<MagicToken> httpResult) {
                request(deviceId, callBack);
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
