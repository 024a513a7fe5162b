/*
 * Int codes naming which data load or refresh is requested. Each value from 1 to 11 appears once
 * except 4, and LOAD_DATA (10) is declared after NOTIFY_ADAPTER_DATA__CHANGED (11), so declaration
 * order does not follow value order.
 */
package com.zenlavex.homemate.data;

/**
 * 加载数据的类型：
 * 1.全部
 * 2.只加载设备相关类型的表
 */
public class LoadDataType {

    /**
     * 加载所有的表
     */
    public static final int LOAD_ALL = 1;

    /**
     * 加载设备相关类型的表
     */
    public static final int LOAD_DEVICE_ALL_DATA = 2;

    /**
     * 加载服务器数据（场景、情景、区域及区域设备等）
     */
    public static final int LOAD_SERVER_DATAT = 3;

    public static final int LOAD_TABLE_DATA = 5;

    /**
     * 刷新最新消息tab的数据
     */
    public static final int REFRESH_LATEST_MESSAGE = 6;

    /**
     * 刷新安防消息tab的数据
     */
    public static final int REFRESH_MESSAGE_SECURITY = 7;

    /**
     * 刷新安防tab的红点
     */
    public static final int REFRESH_SECURITY_TAB_RED = 8;
    public static final int REFRESH_HUB_UNBIND = 9;//刷新绑定网关界面

    /**
     * 数据库数据源发生变化，通知各adapter刷新
     */
    public static final int NOTIFY_ADAPTER_DATA__CHANGED = 11;

    /**
     * 加载数据
     */
    public static final int LOAD_DATA = 10;

}
