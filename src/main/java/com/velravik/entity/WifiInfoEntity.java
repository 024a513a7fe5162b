/*
 * Serializable holder of a Wi-Fi name and password with plain getters and setters.
 */
package com.velravik.entity;

import java.io.Serializable;

/**
 * 摄像机要连接的wifi：名称和密码（按名称缓存）
 */
public class WifiInfoEntity implements Serializable {
    /**
     * Fixed, so stored copies stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String ssid;
    private String password;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
