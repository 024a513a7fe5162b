/*
 * Pairs a device id with a flag telling whether authorization was granted or withdrawn. Unlike the
 * other entries, it neither extends BaseBo nor is Serializable.
 */
package com.zenlavex.homemate.bo;

/**
 * 类说明：授权发生改变的场景或者设备
 */

public class AuthorityChangeDevice {
    //设备id
    public String deviceId;
    //true 代表授权,false 代表取消授权
    public boolean isAuthorized;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean getIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(boolean isAuth) {
        isAuthorized = isAuth;
    }
}
