/*
 * Holds no state; each call fetches the shared Airlink instance and forwards the stop to it.
 */
package com.velravik.video.sdk.device.entity;

import com.velravik.sdk.device.airlink.Airlink;

/**
 * 一键配网（airlink）的发送控制：停止发送wifi信息。发送本身由设备SDK的Airlink完成。
 */
public class AirLink {

    /** 停止发送wifi信息 */
    public static void stop() {
        Airlink.getInstance().stop();
    }
}
