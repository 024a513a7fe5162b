/*
 * Immutable value passed to each DeviceCommandService call. The service keys its connection cache
 * on the device id and uses the user and password only when it opens a new connection.
 */
package com.velravik.sdk.device.bean;

/**
 * 发给设备的命令所需的设备信息：设备id、通道数与连接用的账号凭据
 */
public class CmdDeviceInfo {
    private final String device_id;
    private final int channel_num;
    private final String user;
    private final String password;

    public CmdDeviceInfo(String device_id, int channel_num, String user, String password) {
        this.device_id = device_id;
        this.channel_num = channel_num;
        this.user = user;
        this.password = password;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getChannel_num() {
        return channel_num;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
