package com.velravik.sdk.device.airlink;

/*
 * STAND-IN for the native one-key wifi provisioning (airlink) of the camera SDK, which can't be
 * had: it keeps the broadcaster's state (prepared, interval, running payload) so the add flow
 * runs; nothing is sent, since no camera listens on this machine.
 */
public class Airlink {
    private static final Airlink instance = new Airlink();

    private volatile boolean prepared;
    private volatile int interval;
    private volatile String payload;

    public static Airlink getInstance() {
        return instance;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void prepare() {
        prepared = true;
    }

    /** 两次发送之间的间隔（毫秒） */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /** 反复发送平台编码好的wifi信息，直到stop() */
    public void start(String serialWifiInfo) {
        payload = serialWifiInfo;
    }

    public void stop() {
        payload = null;
    }
}
