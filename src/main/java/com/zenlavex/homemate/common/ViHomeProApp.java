/*
 * Application subclass that first runs the base application's set-up, then starts a camera SDK and
 * the long-lived socket. It also holds process-wide objects: a map of floating camera views keyed
 * by device uid, the camera device currently open, and a WeChat API client created on first use.
 */
package com.zenlavex.homemate.common;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velravik.video.sdk.platform.entity.Device;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.view.custom.DriftCameraView;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用（清单中注册的Application）：在ViHomeApplication之上保存摄像头、微信等全局对象。
 */
public class ViHomeProApp extends ViHomeApplication {
    /**
     * 微信开放平台的appId，与微信支付页面使用的相同
     */
    private static final String WX_APP_ID = "app_id";

    /**
     * 首页浮动摄像头画面，key为设备uid
     */
    public static final Map<String, DriftCameraView> mDriftCameraViewMap = new HashMap<String, DriftCameraView>();

    /**
     * 当前打开的大拿摄像头
     */
    private Device mVelravikDevice;

    private IWXAPI mWxApi;

    @Override
    public void onCreate() {
        // super.onCreate runs first so the base application is ready before the SDK and the socket
        // are set up.
        super.onCreate();
        // 萤石摄像头SDK需要在应用启动时用Application初始化
        CameraInitSDK.getInstance().initEZOpenSDK(this);
        // 与服务器、网关的长连接（mina）在应用启动时准备好
        MinaSocket.initSocket();
    }

    public static ViHomeProApp getApp() {
        // The cast holds only while this class is the application the process runs with;
        // getInstance comes from the base class.
        return (ViHomeProApp) getInstance();
    }

    public Device getVelravikDevice() {
        return mVelravikDevice;
    }

    public void setVelravikDevice(Device velravikDevice) {
        mVelravikDevice = velravikDevice;
    }

    /**
     * synchronized so that concurrent first calls create and register a single client; every later
     * call returns the cached one.
     */
    public synchronized IWXAPI getWxApi() {
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
            // Registration happens once, right after creation, so every caller receives a client
            // that is already registered.
            mWxApi.registerApp(WX_APP_ID);
        }
        return mWxApi;
    }
}
