/*
 * Opens the default camera as a probe and releases it in finally, so it is not left held. An
 * exception, or a null from Camera.open when there is no back-facing camera, reports false.
 */
package com.zenlavex.homemate.util;

import android.hardware.Camera;

/**
 * 相机工具
 */
public class CameraUtil {

    /**
     * 相机能否打开：权限被拒绝或相机被占用时打不开。试着打开后马上释放。
     */
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera camera = null;
        try {
            camera = Camera.open();
            if (camera == null) {
                canUse = false;
            }
        } catch (Exception e) {
            MyLogger.kLog().e(e);
            canUse = false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        return canUse;
    }
}
