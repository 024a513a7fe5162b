/*
 * Sends a GET request for the communities a mobile number and openId belong to, and passes the
 * outcome to onCommunitiesResult. Each query saves both parameters and resets the stopped flag
 * before requesting. stopProcessResult only silences the callbacks of the request in flight, and
 * the next query lifts it again.
 */
package com.zenlavex.homemate.model.ep;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.RequiredParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.homemate.bo.ep.Community;

import java.util.List;

/**
 * 查询用户（手机号、openId）所在的小区
 */
@RestMethodExtUrlParam("community")
@HttpMethod("GET")
public abstract class CommunityQuery extends BaseEPRequest<List<Community>> {
    @RequiredParam("mobile")
    private String mobile;

    @RequiredParam("openId")
    private String openId;

    /**
     * Volatile so that a stop made on one thread is seen by a callback running on another.
     */
    private volatile boolean stopped;

    public void query(String mobile, String openId) {
        this.mobile = mobile;
        this.openId = openId;
        stopped = false;
        request(new HttpCallBack<List<Community>>() {
            @Override
            public void onSuccess(HttpResult<List<Community>> httpResult) {
                // Success passes the server status and the community list, which may itself be
                // null when the result has no data.
                if (!stopped) {
                    onCommunitiesResult(httpResult.getStatus(), httpResult.getData());
                }
            }

            @Override
            public void onFail(int errorType, String message) {
                if (!stopped) {
                    // Failure reports the error type as the result together with a null list.
                    onCommunitiesResult(errorType, null);
                }
            }
        });
    }

    /**
     * 不再回调这次查询的结果
     */
    public void stopProcessResult() {
        stopped = true;
    }

    public void onCommunitiesResult(int result, List<Community> communities) {
    }
}
