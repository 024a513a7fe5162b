/*
 * Mutable description of one reconnect request: the uid to reconnect, the command code, the
 * request config, the reconnect and login types, whether it is forced, the current target, the
 * command being retried and the listener to notify. A caller fills it and passes it to
 * Reconnect.reconnect. The listener later receives the same object back with the result, so the
 * fields read there are the ones set before the call. There is no logic beyond accessors and
 * toString.
 */
package com.zenlavex.homemate.core.reconnect;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.model.base.RequestConfig;

public class ReconnectAction {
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
     * 登录方式：搜索登录
     */
    private final static int LOGIN_TYPE_SEARCH = 0;
    /**
     * 登录方式：requestKey登录
     */
    private final static int LOGIN_TYPE_REQUEST_KEY = 1;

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
     * 登录方式。两种：搜索和requestKey。
     */
    private int loginType;


    /**
     * 是否需要主动重连。true=主动重连（用于主动操作触发），false=被动重连（心跳超时/断开连接超时触发）
     */
    private boolean forceReconnect;

    /**
     * 当前重连的目标。0=网关,1=服务器
     */
    private int currentTarget;

    /**
     * Filled only through setCommand; neither constructor sets it, so it stays null unless a
     * caller assigns it.
     */
    private Command command;

    /**
     * Receives the outcome of this request; ReconnectAll registers itself here so that results
     * return to it.
     */
    private Reconnect.OnReconnectListener reconnectListener;

    /**
     * Leaves every int at 0, which equals RECONNECT_LOGIN and RECONNECT_TARGET_GATEWAY.
     * forceReconnect stays false and all references stay null until setters run.
     */
    public ReconnectAction() {
    }

    /**
     * loginType and currentTarget are not parameters, so they stay 0 (gateway target); command
     * stays null.
     */
    public ReconnectAction(String uid, int cmd, RequestConfig requestConfig, int reconnectType, boolean forceReconnect, Reconnect.OnReconnectListener reconnectListener) {
        this.uid = uid;
        this.cmd = cmd;
        this.requestConfig = requestConfig;
        this.reconnectType = reconnectType;
        this.forceReconnect = forceReconnect;
        this.reconnectListener = reconnectListener;
    }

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

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public boolean isForceReconnect() {
        return forceReconnect;
    }

    public void setForceReconnect(boolean forceReconnect) {
        this.forceReconnect = forceReconnect;
    }

    public int getCurrentTarget() {
        return currentTarget;
    }

    public void setCurrentTarget(int currentTarget) {
        this.currentTarget = currentTarget;
    }

    public Reconnect.OnReconnectListener getReconnectListener() {
        return reconnectListener;
    }

    public void setReconnectListener(Reconnect.OnReconnectListener reconnectListener) {
        this.reconnectListener = reconnectListener;
    }


    public Command getCommand() {
        return command;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    @Override
    public String toString() {
        // Embeds the toString of requestConfig, command and the listener, so a log line shows
        // their state at the time of the call.
        return "ReconnectAction{" +
                "uid='" + uid + "'" +
                " cmd=" + cmd +
                " reconnectType=" + reconnectType +
                " loginType=" + loginType +
                " forceReconnect=" + forceReconnect +
                " currentTarget=" + currentTarget +
                " requestConfig=" + requestConfig +
                " command=" + command +
                " reconnectListener=" + reconnectListener +
                '}';
    }
}
