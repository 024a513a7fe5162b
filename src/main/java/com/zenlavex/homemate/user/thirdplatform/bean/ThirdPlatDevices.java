/*
 * One device, an id and a name, from a third-party platform's device sync reply; the class itself
 * reads its fields only in toString.
 */
package com.zenlavex.homemate.user.thirdplatform.bean;

import java.io.Serializable;

/**
 * 第三方平台设备列表同步回复中的一个设备（由Gson解析）
 */
public class ThirdPlatDevices implements Serializable {
    private static final long serialVersionUID = 1L;

    private String deviceId;
    private String deviceName;

    @Override
    public String toString() {
        return "ThirdPlatDevices{deviceId='" + deviceId + "', deviceName='" + deviceName + "'}";
    }
}
