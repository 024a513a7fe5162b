/*
 * Fronts the custom and public channel requests. Each call first cancels the previous request
 * through stopRequest, then creates a fresh request object for the new one. The caller passes a
 * callback with every call; the held api reference is kept so that request can be cancelled.
 */
package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.homemate.bo.CustomChannel;
import com.zenlavex.homemate.common.debug.log.AppLogger;

import java.util.List;

public class CustomChannelApi {
    /**
     * The most recent request, or null after stopRequest. It is typed as the base class so any of
     * the request kinds can be cancelled.
     */
    private BaseChannelApi api;

    public void queryChannels(String deviceId, HttpCallBack<List<CustomChannel>> callBack) {
        stopRequest();
        api = new QueryCustomChannel();
        ((QueryCustomChannel) api).request(deviceId, callBack);
    }

    public void deleteChannel(String customChannelId, HttpCallBack<CustomChannel> callBack) {
        stopRequest();
        api = new DeleteCustomChannel();
        ((DeleteCustomChannel) api).request(customChannelId, callBack);
    }

    public void addChannel(CustomChannel customChannel, HttpCallBack<CustomChannel> callBack) {
        // A null channel is rejected before stopRequest, so a request already running is not
        // cancelled.
        if (customChannel == null) {
            AppLogger.channelLog().error("the param customChannel is null");
            return;
        }
        stopRequest();
        api = new AddCustomChannel();
        ((AddCustomChannel) api).request(customChannel, callBack);
    }

    public void updateChannel(CustomChannel customChannel, HttpCallBack<CustomChannel> callBack) {
        if (customChannel == null) {
            AppLogger.channelLog().error("the param customChannel is null");
            return;
        }
        stopRequest();
        api = new UpdateCustomChannel();
        ((UpdateCustomChannel) api).request(customChannel, callBack);
    }

    public void queryPublicChannels(String city, int start, int limit, int support, HttpCallBack<List<CustomChannel>> callBack) {
        stopRequest();
        api = new QueryPublicChannel();
        ((QueryPublicChannel) api).request(city, start, limit, support, callBack);
    }

    public void queryChannel(String city, HttpCallBack<List<CustomChannel>> callBack) {
        stopRequest();
        api = new QueryChannel();
        ((QueryChannel) api).request(city, callBack);
    }

    public void stopRequest() {
        // After one stop, api is null, so further calls do nothing until a new request starts.
        if (api != null) {
            api.cancelRequest();
            api = null;
        }
    }
}
