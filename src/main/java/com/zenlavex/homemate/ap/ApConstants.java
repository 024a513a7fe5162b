package com.zenlavex.homemate.ap;

/**
 * 设备热点连接的常量
 */
public class ApConstants {
    /**
     * 配置设备时的连接类型
     */
    public static final int CONFIG_TYPE = 1;
    /**
     * 设备热点的默认名称
     */
    public static final String DEFAULT_SSID = ApConstant.AP_DEFAULT_SSID;
}
