/*
 * Queries channels by province and city, then replaces the local channel table with the result,
 * numbering entries by their position. request first makes sure a token is cached. If none is, it
 * fetches one and calls itself again. The outcome goes to the callback set through setCallBack.
 */
package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RequiredParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Channel;
import com.zenlavex.homemate.dao.ChannelDao;
import com.zenlavex.homemate.core.SessionUtil;
import com.zenlavex.homemate.core.TokenPrefs;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil2;

import java.util.Collection;
import java.util.List;

@HttpMethod("GET")
@RestMethodExtUrlParam("channel")
public class ChannelApi extends BaseChannelApi<List<Channel>> {
    @RequiredParam("m")
    private String m;
    @OptionalParam("province")
    private String province;
    @OptionalParam("city")
    private String city;
    @OptionalParam("support")
    private int support;
    private HttpCallBack<List<Channel>> callBack;

    public ChannelApi() {
        this.m = "queryChannelByProvinceCity";
        // support starts at -1, and this class has no setter for it.
        this.support = -1;
    }

    public void request() {
        token = TokenPrefs.getToken(SessionUtil.getSessionId(ViHomeApplication.getContext()));
        if (!StringUtil2.isEmpty(token)) {
            request(callBack);
        } else {
            // A successful fetch means ChannelTokenRequest found a non-empty token for this
            // session, so the repeated request() takes the sending branch. A fetch that leaves the
            // token empty ends in onFail instead of looping.
            getToken(new HttpCallBack() {
                @Override
                public void onSuccess(HttpResult result) {
                    request();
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

    @Override
    protected void onCallbackResponse(HttpResult<List<Channel>> result) {
        super.onCallbackResponse(result);
        // Only a zero status with a non-empty list touches the database. An empty result keeps the
        // existing channels.
        if (result != null && result.getStatus() == 0) {
            List<Channel> data = result.getData();
            if (!CollectionUtils.isEmpty((Collection) data)) {
                // The table is cleared before saving, so it holds exactly the latest response in
                // server order. For example, the first item gets sequence 0 and the third gets
                // sequence 2.
                ChannelDao.getInstance().clear();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSequence(i);
                }
                ChannelDao.getInstance().save(data, new String[0]);
            }
        }
    }

    public HttpCallBack<List<Channel>> getCallBack() {
        return callBack;
    }

    public void setCallBack(HttpCallBack<List<Channel>> callBack) {
        this.callBack = callBack;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
