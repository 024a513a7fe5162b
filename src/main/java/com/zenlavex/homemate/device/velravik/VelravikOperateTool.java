/*
 * Static helpers that tell whether a camera type number or a scheme string belongs to this camera
 * family, and that choose a camera's display name from its scheme.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Context;

import com.zenlavex.homemate.R;

/**
 * 好蒙看操作辅助工具
 */
public class VelravikOperateTool {

    /**
     * 是否有线摄像头或小欧摄像头
     *
     * @param type 设备类型
     * @return 是否为好蒙看设备
     */
    public static boolean isVelravikCamera(int type) {
        return (type == 3
                || type == 4
                || type == 5);
    }

    public static boolean isVelravikCamera(String scheme) {
        return ("camera/xiaoou".equals(scheme)
                || "camera/yuntai".equals(scheme)
                || "camera/sc30pt".equals(scheme));


    }

    /**
     * 获取摄像头名称
     */
    public static String getCameraNameByScheme(Context context, String scheme) {
        // Example: "camera/yuntai" gives cradle_xiao_ou_camera and "camera/sc30pt" gives
        // cradle_sc30_camera. Every other scheme, "camera/xiaoou" and null included, gives
        // xiao_ou_camera.
        return "camera/yuntai".equals(scheme) ?
                context.getString(R.string.cradle_xiao_ou_camera)
                : "camera/sc30pt".equals(scheme) ?
                context.getString(R.string.cradle_sc30_camera)
                : context.getString(R.string.xiao_ou_camera);
    }
}
