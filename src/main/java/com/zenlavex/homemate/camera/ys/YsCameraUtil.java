/*
 * Finds the camera entry of an EZOpenSDK device whose serial equals the device's own serial,
 * either by fetching the device info through the SDK by serial or from an EZDeviceInfo already in
 * hand.
 */
package com.zenlavex.homemate.camera.ys;

import android.text.TextUtils;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class YsCameraUtil {

    /**
     * 萤石摄像头deviceModel字段后缀
     */
    public static final String YSCAMERA_CODE_KEY = "ys7";

    /**
     * Returns null for an empty serial, for no device info, or when no camera matches; a
     * BaseException from getDeviceInfo passes to the caller.
     */
    public static EZCameraInfo getCameraInfoBySerial(String serial) throws BaseException {
        EZCameraInfo cameraInfo = null;
        List<EZCameraInfo> cameras;
        if (TextUtils.isEmpty(serial)) {
            return null;
        }
        EZDeviceInfo deviceInfo = EZOpenSDK.getInstance().getDeviceInfo(serial);
        if (deviceInfo != null) {
            cameras = deviceInfo.getCameraInfoList();
            // The loop does not stop at a match, so if several cameras share the serial the last
            // one is returned.
            for (EZCameraInfo cameraInfo1 : cameras) {
                if (cameraInfo1.getDeviceSerial().equals(serial)) {
                    cameraInfo = cameraInfo1;
                }
            }
        }
        return cameraInfo;
    }

    /**
     * Same matching as getCameraInfoBySerial without the SDK call; returns null for a null device
     * or no match.
     */
    public static EZCameraInfo getCameraInfo(EZDeviceInfo deviceInfo) {
        EZCameraInfo cameraInfo = null;
        List<EZCameraInfo> cameras;
        if (deviceInfo == null) {
            return null;
        }
        cameras = deviceInfo.getCameraInfoList();
        for (EZCameraInfo cameraInfo1 : cameras) {
            if (cameraInfo1.getDeviceSerial().equals(deviceInfo.getDeviceSerial())) {
                cameraInfo = cameraInfo1;
            }
        }
        return cameraInfo;
    }
}
