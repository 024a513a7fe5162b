/*
 * Defines the integer status and error codes used by the BLE lock code, grouped by the existing
 * comments into storage and transfer errors, general command errors, per-command user and
 * fingerprint results, and device join, network and connection states. Every member is an int
 * constant, and several values appear under more than one name.
 */
package com.zenlavex.homemate.ble.constant;

public class BleErrorCode {
    //重点命令的错误码
    public static final int WRITE_EEPROM_ERROR = 224;//存储错误
    public static final int WRITE_FLASH_ERROR = 225;//存储flash 异常
    public static final int RECEIVE_DATA_ORVETIME = 226;//数据接收异常
    public static final int PARAMETER_ERROR = 227;//参数异常
    public static final int PERMISSION_ERROR = 228;//权限问题
    public static final int FLASH_ERROR = 229;//存储flash 错误
    public static final int OTA_PACKET_TIMEOUT = 230;//ota包接收超时
    //指令的通用错误码
    public static final int KEY_TYPE_ERROR = 2;	//密钥类型异常
    public static final int KEY_VALUE_ERROR = 3;	//密钥拼装异常
    public static final int DATA_ERROR = 4;//数据处理异常
    public static final int OPERATE_TIMEOUT = 5;//操作超时

    //部分指令错误码
    /**
     * 需要操作设备上已存在的数据时的错误码
     */
    public static final int USER_NOT_EXIST = 32;// 设备上不存在对应userId 的用户
    public static final int USER_ID_OUT_OF_BAND = 33;
    public static final int TEMP_USER_ID_OUT_OF_BAND = 34;
    public static final int FINGER_INDEX_OUT_OF_BAND = 35;
    public static final int PWD_INDEX_OUT_OF_BAND = 36;
    public static final int CUR_FINGER_INPUT_EXIST = 37;
    public static final int CUR_FINGER_INPUT_SUCCESS = 48;
    public static final int CUR_FINGER_INPUT_FAIL = 49;
    public static final int FINGER_INPUT_TIME_OUT = 50;

    public static final int FAIL = 1;
    public static final int SUCCESS = 0;
    public static final int DEVICE_READY = 6;//设备是准备就绪状态
    public static final int STOP_DEVICE_JOIN = 16;//停止设备入网
    public static final int DEVICE_JOIN_TIMEOUT = 17;//设备入网超时
    public static final int CLEAR_DEVICE_JOIN = 18;// 设备入网加入状态清除
    public static final int IS_SERVER_ONLINE = 19;//服务器在线
    public static final int IS_LOCAL_ONLINE = 20;//局域网在线
    public static final int IS_LOCAL_OFFLINE = 21; //局域网不可达
    public static final int IS_LOCAL_DEVICE_JOIN = 22;//局域网设备加入
    public static final int NO_HUB = 23;//无Hub

    public static final int BLE_NOT_CONNECTED = 201; // 蓝牙未连接
    /**
     * 322 is a separate code from OPERATE_TIMEOUT, which is 5, so a check against one of them does
     * not match the other.
     */
    public static final int TIMEOUT = 322; // 超时
    public static final int BLE_NOT_OPEN = 202; // 系统蓝牙未打开
    public static final int COMMAND_EMPTY = 206; // 不是有效数据，蓝牙指令为空
    /**
     * This uses the same value as WRITE_EEPROM_ERROR (224). A switch cannot list both as separate
     * cases, and a received 224 matches either name.
     */
    public static final int EARSE_ROM_ERROR = 224; // 清除flash 发生错误
    /**
     * This has the same value as PARAMETER_ERROR (227), and WRITE_ROM_FAIL below has the same
     * value as RECEIVE_DATA_ORVETIME (226).
     */
    public static final int WRITE_ROM_UNNORAML = 227; // 写入ROM 发生错误
    public static final int WRITE_ROM_FAIL = 226; // 写入ROM 发生错误
    /**
     * This has the same value as WRITE_FLASH_ERROR (225).
     */
    public static final int DATA_CHECK_ERROR = 225; // 数据校验出错
}
