/*
 * Serializable base for commands, carrying a command code, a serial, the user name and uid. The
 * request config is transient, so it is not serialized, and the state and target getters fall back
 * to defaults when it is absent.
 */
package com.zenlavex.homemate.cmdbo;

import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.AppTool;

import java.io.Serializable;

/**
 * 基本指令
 */
public class BaseCmd implements Serializable {
    private static final long serialVersionUID = -6818864843354933376L;
    private int cmd;
    /**
     * Each new instance takes a serial from AppTool.getSerial when it is created; setSerial can
     * replace it.
     */
    private long serial = AppTool.getSerial();
    private String userName;
    /** 用户uid */
    private String uid;

    /**
     * Being transient, this is null after deserialization, so getRequestState then returns 0 and
     * getRequestTarget returns 1.
     */
    private transient RequestConfig requestConfig;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    public void setRequestConfig(RequestConfig requestConfig) {
        this.requestConfig = requestConfig;
    }

    public int getRequestState() {
        return requestConfig != null ? requestConfig.state : 0;
    }

    public int getRequestTarget() {
        return requestConfig != null ? requestConfig.target : 1;
    }
}
