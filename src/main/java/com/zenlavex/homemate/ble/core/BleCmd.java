package com.zenlavex.homemate.ble.core;

/**
 * Command ids carried in the "cmd" field of the JSON payload and in BleFrameCmd.cmd.
 */
public class BleCmd {
    public static final int CMD_REQUEST_KEY = 1;//请求密钥
    public static final int CMD_USER_IDENTIFY = 2;//用户鉴权
    public static final int CMD_TIMESTAMP_SYNCHRONIZATION = 3;//时间戳同步
    public static final int CMD_QUERY_DEVICE_INFO = 4;//查询设备信息
    //WiFi功能
    public static final int CMD_DEVICE_JOIN = 5;//设备入网
    public static final int CMD_QUERY_JOIN_STATUS = 6;//查询入网状态
    //基本功能
    public static final int CMD_QUERY_USER_INFO = 7;//查询用户信息
    public static final int CMD_ADD_USER = 8;//添加用户信息
    public static final int CMD_DELETE_USER = 9;//删除用户信息
    public static final int CMD_ADD_IDENTIFY_INFO = 10;//添加指纹/密码
    public static final int CMD_DELETE_IDENTIFY_INFO = 11;//删除指纹/密码
    public static final int CMD_CANCEL_FINGER_INPUT = 12;//取消添加指纹
    //WiFi功能【扫描WiFi】
    public static final int CMD_SCAN_SSID = 13;//扫描WiFi列表
    public static final int CMD_SET_SSID = 14;//设置WiFi信息
    //SD记录【扩展功能】
    public static final int CMD_READ_RECORD = 15;//读取记录
    //用户更新的【扩展功能】
    public static final int CMD_SYNC_USER = 16;//刷新指令
    //指纹上报
    public static final int CMD_ADD_FINGER_REPORT = 0x00a1;//添加指纹上报
    public static final int CMD_DELETE_FINGER_REPORT = 0xa4;//删除指纹上报
    //WiFi上报
    public static final int CMD_SCAN_SSID_REPORT = 0xa2;//WiFi扫描上报
    public static final int CMD_SET_SSID_REPORT = 0xa3;//WiFi设置上报
    /**
     * OTA相关
     */
    public static final int CMD_HAND_SHAKE = 0xAA;//握手
    public static final int CMD_OTA_START = 0xF1;//开始升级
    public static final int CMD_OTA_UPLOAD = 0xF2;//单包字段
    public static final int CMD_OTA_STOP = 0xF3;//结束升级
    public static final int CMD_OTA_UPLOAD_REPORT = 0xF4;//单包应答字段
    /**
     * 其余指令
     */
    public static final int CMD_CLEAR_KEY = 0x5a;//清除密钥

}
