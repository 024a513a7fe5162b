/*
 * Sends a GET request under the "channel" URL parameter that looks up channels by name, with the
 * annotated fields supplying the query parameters. request stores the name, clears the inherited
 * token and sends the query through the inherited request(callback). On success it resets the
 * inherited isInValidToken flag before passing the result on; failures go to the caller unchanged.
 */
package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.RequiredParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.homemate.bo.CustomChannel;

import java.util.List;

@RestMethodExtUrlParam("channel")
@HttpMethod("GET")
class QueryChannel extends BaseChannelApi<List<CustomChannel>> {
    /**
     * The "m" parameter selects the server method; each channel API class fixes its own value
     * here.
     */
    @RequiredParam("m")
    private String method = "queryChannel";

    @RequiredParam("channelName")
    private String channelName;


    public void request(String channelName, final HttpCallBack<List<CustomChannel>> callBack){
        // Unlike the other channel queries, no stored session token is read or refreshed before
        // this request is sent.
        token = "";
        this.channelName = channelName;
        request(new HttpCallBack<List<CustomChannel>>() {
            @Override
            public void onSuccess(HttpResult<List<CustomChannel>> httpResult) {
                isInValidToken = false;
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
    }
}
