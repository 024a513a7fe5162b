/*
 * Carries an authorisation code and its expiry time, both kept as raw strings, alongside the
 * result code and message inherited from Result.
 */
package com.rich.czlylibary.bean;

import java.io.Serializable;

/**
 * The download authorisation of the device.
 */
public class DownloadAuthInfo extends Result implements Serializable {
    private String authCode;
    private String expireTime;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
