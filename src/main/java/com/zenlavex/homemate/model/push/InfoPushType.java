/*
 * Defines the integer codes that name each kind of push message. InfoPushUtil tests a type against
 * these codes to decide whether it needs a user-message query or a last-message query.
 * ProcessPushMsg switches on the same codes to choose the model object that post-processes a
 * received message. The values skip several integers, such as 6, 7, 9 and 21. A received code that
 * has no case in ProcessPushMsg falls to its default branch, and the message is processed as it
 * is.
 */
package com.zenlavex.homemate.model.push;

/**
 * Holds only public static final int constants, so each one can be used as a switch case label, as
 * in ProcessPushMsg.processMsg. Two constants sharing a value would clash if both were used as
 * labels in the same switch.
 */
public class InfoPushType {
    /**
     * 定时推送的类型
     */
    public static final int TIMER_PUSH_TYPE = 0;
    /**
     * 设备状态上报的类型
     */
    public static final int PROPERTYREPORT_PUSH_TYPE = 1;
    /**
     * 智能插座可视化的类型
     */
    public static final int WEBPAGE_PUSH_TYPE = 2;
    /**
     * 定时临时开启的推送消息类型
     */
    public static final int TIMER_ACTIVATE_PUSH_TYPE = 3;
    /**
     * 设置定时推送消息类型
     */
    public static final int DEVICE_TIMER_SET_PUSH_TYPE = 4;
    /**
     * 设备上线下线的推送类型
     */
    public static final int DEVICE_ONLINE_TYPE = 5;
    /**
     * 设置传感器设备
     */
    public static final int DEVICE_SENSOR_SET_PUSH_TYPE = 8;
    /**
     * 设备上的延时临时开启，到时间自动关闭的推送类型
     */
    public static final int COUNTDOWN_ACTIVATE_PUSH_TYPE = 10;
    /**
     * 设备上的延时，到时间自动开启的推送类型
     */
    public static final int COUNTDOWN_PUSH_TYPE = 11;
    /**
     * 密码开锁推送消息类型
     */
    public static final int DEVICE_LOCK_PUSH_TYPE = 12;
    /**
     * 门锁反锁后点亮锁按钮，并发出反锁推送
     */
    public static final int DEVICE_LOCKED_PUSH_TYPE = 13;
    /**
     * 14/15和月用电量相关
     */
    public static final int POWER_MONTH = 14;
    /**
     * Shares the comment above POWER_MONTH. Both codes are among the user-message query types, and
     * ProcessPushMsg handles both with CommonInfoPushMsg.
     */
    public static final int POWER_TOO_LARGE = 15;
    /**
     * hub版本更新
     */
    public static final int HUB_UPDATE = 16;
    /**
     * 摄像头上出现的告警
     */
    public static final int DEVICE_SMART_CAMERA_WARN = 17;
    /**
     * allone遥控(irda)下载码库
     */
    public static final int ALLONE_SUBSCRIBE = 18;
    /**
     * 燃气告警
     */
    public static final int GAS_ALARM = 19;
    /**
     * 待机功耗
     */
    public static final int OFF_POWER = 20;
    /**
     * 节能提醒推送消息
     */
    public static final int ENERGY_REMIND_PUSH_TYPE = 22;
    /**
     * 语音
     */
    public static final int VOICE = 23;
    /**
     * 安防推送消息类型
     */
    public static final int SECURITY_PUSH_TYPE = 24;
    /**
     * 低电量推送消息
     */
    public static final int LOW_POWER_PUSH_TYPE = 25;
    /**
     * 配电箱推送
     */
    public static final int DISTRIBUTION_BOX_PUSH_TYPE = 30;
    /**
     * 打开用户发起邀请加入我家窗口
     */
    public static final int INVITE_FAMILY_TYPE = 31;
    /**
     * 邀请家人的结果
     */
    public static final int INVITE_FAMILY_RESULT_TYPE = 32;
    /**
     * 退出家庭
     */
    public static final int QUIT_FAMILY = 33;
    /**
     * 家庭被删
     */
    public static final int FAMILY_DELETED = 34;
    /**
     * o2o端提交成员邀请,通知管理员
     */
    public static final int FAMILY_REQUEST_JOININ = 35;
    /**
     * 家庭邀请请求结果
     */
    public static final int FAMILY_REQUEST_JOININ_RESPONSE = 36;
    /**
     * 权限变更，通知前端观显改变
     */
    public static final int FAMILY_AUTHORITY_CHANGED = 38;
    /**
     * 门锁报警
     */
    public static final int DOOR_LOCK_ALARM_TYPE = 39;
    /**
     * 电热开关温度过高
     */
    public static final int SINGLE_FIRE_SWITCH_TOO_HOT = 40;
    /**
     * 电热开关温度过高后转为安全温度
     */
    public static final int SINGLE_FIRE_SWITCH_TO_SAFE = 41;

    /**
     * 新风机-净水器-复合机芯滤芯寿命警报
     */
    public static final int WATER_PURIFICATION_CHANGE_FILTER_ELEMENT = 42;
    /**
     * 新风机-净水器-复合机芯接口漏水提醒
     */
    public static final int WATER_PURIFICATION_WATER_LEAKAGE_REMIND = 43;
    /**
     * 新风机-净水器-复合机芯喝水提醒
     */
    public static final int WATER_PURIFICATION_DRINK_REMIND = 44;

    /**
     * 新风机更换滤芯提醒
     */
    public static final int XINFENG_CHANGE_FILTER_ELEMENT = 45;

    /**
     * 应用升级
     */
    public static final int APPLICATION_UPDATE = 47;
}
