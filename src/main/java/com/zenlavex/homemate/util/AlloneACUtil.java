package com.zenlavex.homemate.util;

/**
 * 按键式空调遥控器（红外码不是空调状态码）的按键动作名称
 */
public class AlloneACUtil {

    /**
     * 空调按键的动作名称：按键的名称（没有名称的按键为"按键fid"）
     */
    public static String getAcActionName(int fid) {
        return AlloneUtil.getNameByFid(fid);
    }
}
