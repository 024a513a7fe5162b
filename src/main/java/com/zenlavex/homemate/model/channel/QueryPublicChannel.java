/*
 * Fetches the public channel numbers for a device, filtered by area, sp and brand ids, and stores
 * them locally after the device's remaining channels. request resets the paging fields, copies the
 * filters into the annotated parameter fields and reads the session token; with no token it
 * fetches one and calls request again with the same arguments. A status-0 reply deletes the
 * device's stored public channels, numbers the returned ones after the channels that are left,
 * tags each with the device id and saves them. Failures go straight to the caller, with no
 * token-expiry retry and no use of isInValidToken.
 */
package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.IgnoreValue;
import com.zenlavex.common.http.annotations.OptionalParam;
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
class QueryPublicChannel extends BaseChannelApi<List<CustomChannel>> {
    @RequiredParam("m")
    private String method = "queryChannelNumberPublic";

    @RequiredParam("deviceId")
    private String deviceId;

    /**
     * -1 is the value both paging fields are marked with through IgnoreValue, and request puts
     * them back to -1 on every call.
     */
    @IgnoreValue(-1L)
    @OptionalParam("start")
    private int start = -1;

    @IgnoreValue(-1L)
    @OptionalParam("limit")
    private int limit = -1;


    /**
     * areaId, spId and brandId carry no IgnoreValue marker, unlike start and limit, and default to
     * 0 when request is not given other values.
     */
    @OptionalParam("areaId")
    private int areaId;

    @OptionalParam("spId")
    private int spId;

    @OptionalParam("brandId")
    private int brandId;


    public void request(String deviceId, int areaId, int spId, int brandId, final HttpCallBack<List<CustomChannel>> callBack) {
        this.deviceId = deviceId;
        // The fields are reset on each call because the same instance can be reused and otherwise
        // could keep values from an earlier call.
        this.start = -1;
        this.limit = -1;
        this.areaId = areaId;
        this.spId = spId;
        this.brandId = brandId;
        token = TokenPrefs.getToken(SessionUtil.getSession(ViHomeApplication.getContext()));
        if (!StringUtil2.isEmpty(this.token)) {
            request(new HttpCallBack<List<CustomChannel>>() {
                @Override
                public void onSuccess(HttpResult<List<CustomChannel>> httpResult) {
                    if (httpResult.getStatus() == 0) {
                        List<CustomChannel> customChannels = httpResult.getData();
                        // The delete must run before the count below, so the offset counts only
                        // the channels that remain, not the old public ones.
                        CustomChannelDao.getInstance().deletePublicChannels(deviceId);
                        // This local start shadows the paging field and is the count of channels
                        // still stored for the device.
                        int start = CustomChannelDao.getInstance().getChannels(deviceId).size();
                        if (!CollectionUtils.isEmpty(customChannels)) {
                            for (int i = 0; i < customChannels.size(); i++) {
                                // 公共频道排在已有频道之后
                                int sequence = i + start;
                                // With 3 channels left for the device and 2 public channels
                                // returned, the new ones get sequence 3 and 4.
                                customChannels.get(i).setSequence(sequence);
                                // The device id is set on each returned channel before saving,
                                // which QueryCustomChannel does not do.
                                customChannels.get(i).setDeviceId(deviceId);
                            }
                            CustomChannelDao.getInstance().saveChannels(customChannels, new String[0]);
                        }
                    }
                    // Success is passed on for any status; only status 0 changes the local store.
                    if (callBack != null) {
                        callBack.onSuccess(httpResult);
                    }
                }

                @Override
                public void onFail(int errorType, String message) {
                    if (callBack != null) {
                        callBack.onFail(errorType, message);
                    }
                }
            });
        } else {
            // No token yet: fetch one, then repeat the whole request with the original arguments;
            // a fetch failure goes to the caller.
            getToken(new HttpCallBack<MagicToken>() {
                @Override
                public void onSuccess(HttpResult<MagicToken> httpResult) {
                    request(deviceId, areaId, spId, brandId, callBack);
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
}
