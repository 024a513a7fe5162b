/*
 * Application class that stores itself in two static fields on creation and looks up connected
 * devices by id in a shared concurrent map.
 */
package com.sybenix.video;

import android.app.Application;
import android.content.Context;

import com.sybenix.video.device.entities.Device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频模块的应用上下文和已连接设备表。mContext为空时（模块未启动）取缩略图的任务直接结束。
 */
public class VelravikApplication extends Application {
    public static VelravikApplication mContext;

    private static VelravikApplication sInstance;

    private static final Map<String, Device> sDeviceMap = new ConcurrentHashMap<String, Device>();

    public static VelravikApplication getInstance() {
        return sInstance;
    }

    /**
     * @param deviceId 设备id
     * @return 设备，没有时为null
     */
    public static Device getDevice(String deviceId) {
        // ConcurrentHashMap.get throws on a null key, so a null id returns null here instead.
        if (deviceId == null) {
            return null;
        }
        return sDeviceMap.get(deviceId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // mContext and sInstance both refer to this instance and stay null until onCreate runs.
        mContext = this;
    }
}
