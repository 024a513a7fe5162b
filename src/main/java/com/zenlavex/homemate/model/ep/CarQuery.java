/*
 * Sends a GET request for the cars registered to a mobile number and openId, and hands the result
 * to onCarsResult. query stores both parameters and clears the stopped flag before requesting,
 * while stopProcessResult sets it. A result that arrives after stopping is therefore dropped,
 * until the next query clears the flag again.
 */
package com.zenlavex.homemate.model.ep;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.RequiredParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.homemate.bo.ep.Car;

import java.util.List;

/**
 * 查询用户（手机号、openId）在停车场登记的车辆
 */
@RestMethodExtUrlParam("car")
@HttpMethod("GET")
public abstract class CarQuery extends BaseEPRequest<List<Car>> {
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
        request(new HttpCallBack<List<Car>>() {
            @Override
            public void onSuccess(HttpResult<List<Car>> httpResult) {
                if (!stopped) {
                    onCarsResult(httpResult.getStatus(), httpResult.getData());
                }
            }

            @Override
            public void onFail(int errorType, String message) {
                // On failure the error type stands in for the status and cars is null, so an
                // override must handle a null list.
                if (!stopped) {
                    onCarsResult(errorType, null);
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

    public void onCarsResult(int result, List<Car> cars) {
    }
}
