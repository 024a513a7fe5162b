/*
 * Describes how a request is routed. state picks local, remote or both; target names gateway or
 * server; type gives the server connection kind; requestConf carries optional extra settings.
 * Factory methods build the three common presets, and compatRequestConfig overlays a caller's
 * config on a default.
 */
package com.zenlavex.homemate.model.base;

import com.zenlavex.homemate.bo.RequestConf;

import java.io.Serializable;

/**
 * @Description: 请求的配置。
 * 请求的配置分3部分：
 * 1.状态
 * 2.连接服务器的类型
 * 3.目标{@link RequestTarget}
 */
public class RequestConfig implements Serializable {
    /**
     * 配置的状态：
     * 1.仅本地请求
     * 2.仅远程请求
     */
    public int state;
    /**
     * 请求的目标{@link RequestTarget}
     */
    public int target;
    /**
     * 连接服务器的类型
     */
    public int type = 0;
    public RequestConf requestConf;

    /**
     * Presets: remote-only is state 2 to SERVER, local-only is state 1 to GATEWAY, and both is
     * state 0 to GATEWAY, all with type 0.
     */
    public static RequestConfig getOnlyRemoteConfig() {
        RequestConfig mRequestConfig = new RequestConfig();
        mRequestConfig.state = 2;
        mRequestConfig.target = RequestTarget.SERVER;
        mRequestConfig.type = 0;
        return mRequestConfig;
    }

    public static RequestConfig getOnlyLocalConfig() {
        RequestConfig mRequestConfig = new RequestConfig();
        mRequestConfig.state = 1;
        mRequestConfig.target = RequestTarget.GATEWAY;
        mRequestConfig.type = 0;
        return mRequestConfig;
    }

    public static RequestConfig getAllRequestStateConfig() {
        RequestConfig mRequestConfig = new RequestConfig();
        mRequestConfig.state = 0;
        mRequestConfig.target = RequestTarget.GATEWAY;
        mRequestConfig.type = 0;
        return mRequestConfig;
    }

    /**
     * Mutates and returns defualtConfig. From a non-null outterConfig, state, target and type are
     * always copied, but requestConf only when set, so a null requestConf keeps the default's. A
     * null outterConfig returns the default unchanged.
     */
    public static RequestConfig compatRequestConfig(RequestConfig defualtConfig, RequestConfig outterConfig) {
        if (outterConfig != null) {
            defualtConfig.state = outterConfig.state;
            defualtConfig.target = outterConfig.target;
            defualtConfig.type = outterConfig.type;
            if (outterConfig.requestConf != null) {
                defualtConfig.requestConf = outterConfig.requestConf;
            }
        }
        return defualtConfig;
    }


    @Override
    public String toString() {
        return "RequestConfig{" +
                "state=" + state +
                ", type=" + type +
                ", target=" + target +
                ", requestConf=" + requestConf +
                '}';
    }
}
