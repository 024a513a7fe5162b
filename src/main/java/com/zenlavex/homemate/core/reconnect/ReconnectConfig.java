/*
 * Plain data holder with the same reconnect settings as ReconnectAction, but without the command
 * and the listener. It also defines RECONNET_MAX_COUNT, which ReconnectHepler uses as the
 * per-command retry limit. There is no logic beyond accessors and toString.
 */
package com.zenlavex.homemate.core.reconnect;

import com.zenlavex.homemate.model.base.RequestConfig;

/**
 * No constructor is declared, so every field starts at null, 0 or false. 0 equals RECONNECT_LOGIN
 * for the types and RECONNECT_TARGET_GATEWAY for currentTarget.
 */
public class ReconnectConfig {
    /**
     * 最大重连次数
     */
    public final static int RECONNET_MAX_COUNT = 1;

    /**
     * 重连方式：登录重连
     */
    public final static int RECONNECT_LOGIN = 0;
    /**
     * 重连方式：requestKey重连
     */
    public final static int RECONNECT_REQUEST_KEY = 1;

    /**
     * 重连目标：网关
     */
    public final static int RECONNECT_TARGET_GATEWAY = 0;
    /**
     * 重连目标：服务器
     */
    public final static int RECONNECT_TARGET_SERVER = 1;


    /**
     * 网关账号
     */
    private String uid;

    /**
     * 操作类型。在{@link Cmd}中定义
     */
    private int cmd;


    /**
     * 请求的配置
     */
    private RequestConfig requestConfig;

    /**
     * 重连方式。两种：登录（搜索网关再登录）和requestKey(直接requestKey)
     */
    private int reconnectType;

    /**
     * 登录方式。两种：搜索和requestKey。{@link #RECONNECT_LOGIN}或{@link #RECONNECT_REQUEST_KEY}
     */
    private int loginType;


    /**
     * 是否需要主动重连。true=主动重连（用于主动操作触发），false=被动重连（心跳超时/断开连接超时触发）
     */
    private boolean forceReconnect;

    /**
     * 当前重连的目标。{@link #RECONNECT_TARGET_GATEWAY}或{@link #RECONNECT_TARGET_SERVER}
     */
    private int currentTarget;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public int getReconnectType() {
        return reconnectType;
    }

    public void setReconnectType(int reconnectType) {
        this.reconnectType = reconnectType;
    }

    public boolean isForceReconnect() {
        return forceReconnect;
    }

    public void setForceReconnect(boolean forceReconnect) {
        this.forceReconnect = forceReconnect;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getCurrentTarget() {
        return currentTarget;
    }

    public void setCurrentTarget(int currentTarget) {
        this.currentTarget = currentTarget;
    }

    /**
     * Lists the fields in declaration order for log output, including requestConfig through its
     * own toString.
     */
    @Override
    public String toString() {
        return "ReconnectConfig{" +
                "uid='" + uid + '\'' +
                ", cmd=" + cmd +
                ", requestConfig=" + requestConfig +
                ", reconnectType=" + reconnectType +
                ", loginType=" + loginType +
                ", forceReconnect=" + forceReconnect +
                ", currentTarget=" + currentTarget +
                '}';
    }
}
