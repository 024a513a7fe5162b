/*
 * Integer codes 0 to 5 classify common messages, with 0 meaning all types, and a string key names
 * the slot under which such a code is passed.
 */
package com.zenlavex.homemate.model.message;

public class MessageConstant {

    /**
     * 全部
     */
    public static final int COMMON_MESSAGE_TYPE_ALL = 0;
    /**
     * 告警提醒
     */
    public static final int COMMON_MESSAGE_TYPE_ALARM = 1;
    /**
     * 系统提醒
     */
    public static final int COMMON_MESSAGE_TYPE_SYSTEM = 2;
    /**
     * 设备低电量
     */
    public static final int COMMON_MESSAGE_TYPE_LOW_POWER = 3;
    /**
     * 设备状态改变
     */
    public static final int COMMON_MESSAGE_TYPE_DEVICE_STATE = 4;
    /**
     * 定时提醒
     */
    public static final int COMMON_MESSAGE_TYPE_TIMING_REMIND = 5;
    
    /**
     * 区分消息类型的key
     */
    public static final String KEY_COMMON_MESSAGE_TYPE = "key_common_message_type";
}
