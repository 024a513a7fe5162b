/*
 * Integer codes for the kind of event that triggers an intelligent scene. They are public static
 * final int constants, so each use is inlined at compile time. The values are not contiguous: -1
 * marks no condition, 2 has no constant, and 3 through 36 each have exactly one.
 */
package com.zenlavex.homemate.data;

/**
 * IntelligentScene的条件触发类型
 */
public class IntelligentSceneConditionType {
    /**
     * -1 is below every real trigger code, so it can't be confused with CLICKED, which is 0, and a
     * single comparison tells an absent condition apart from a real one.
     */
    public static final int NOT_EXSIT = -1;//条件不存在或没有条件
    public static final int CLICKED = 0;//单击
    public static final int LOCK_OPENED = 1;//开锁
    public static final int DOOR_SENSOR_OPENED = 3;//门窗离开(电池款)
    public static final int DOOR_SENSOR_CLOSED = 4;//门窗闭合
    public static final int HUMAN_BODY_SENSOR_TRIGGERED = 5;//人体感应触发(电池款)
    public static final int OTHER = 6;
    public static final int HUMIDITY_SENSOR = 7;
    public static final int TEMPERATURE_SENSOR = 8;
    public static final int CLICK_ALLONE = 9;//单联开关
    /**
     * CO_ARM and CO_DISARM (10, 11) carry the same comments as CO_DETECTOR_ARM and
     * CO_DETECTOR_DISARM (30, 31) but are distinct values, so a stored type matches only the pair
     * it was saved with.
     */
    public static final int CO_ARM = 10;//co布防
    public static final int CO_DISARM = 11;//co撤防
    public static final int SMOKE_SENSOR_ARM = 12;//烟雾布防(电池款)
    public static final int SMOKE_SENSOR_DISARM = 13;//烟雾撤防(电池款)
    public static final int FLAMMABLE_GAS_SENSOR_ARM = 14;//可燃气布防
    public static final int FLAMMABLE_GAS_SENSOR_DISARM = 15;//可燃气撤防
    public static final int WATER_SENSOR_ARM = 16;//进水
    public static final int WATER_SENSOR_DISARM = 17;//恢复（正常状态）
    public static final int SOS =18;
    public static final int LUMINANCE_SENSOR = 19;//亮度感应(电池款)
    public static final int BODY_AND_LUMINANCE_SENSOR = 20;//人体+亮度触发
    public static final int SENSOR_MODULE_INFRARED_ARM = 21;//红外防区触发
    public static final int SENSOR_MODULE_INFRARED_DISARM = 22;//红外防区恢复
    public static final int SENSOR_MODULE_SOS_DISARM = 23;//SOS报警
    public static final int SENSOR_MODULE_ELECTRIC_CARD_IN = 24;//电卡插入
    public static final int SENSOR_MODULE_ELECTRIC_CARD_OUT = 25;//电卡拔出
    public static final int SENSOR_MODULE_OTHER_CUT = 26;//开关量防区触发断开
    public static final int SENSOR_MODULE_OTHER_CLOSE = 27;//开关量防区触发闭合
    public static final int CLICK_ALLONE_PRO = 28;//面板单联开关
    public static final int FORMALIN_DETECTOR_ARM=29;//甲醛布防
    public static final int CO_DETECTOR_ARM=30;//co布防
    public static final int CO_DETECTOR_DISARM=31;//co撤防
    public static final int DOUBLE_CLICK_ALLONE = 32;// 双联开关
    public static final int XINFENG_PANEL_PM = 33;//入风口PM2.5
    public static final int XINFENG_PANEL_CO2 = 34;//入风口CO2
    public static final int TIMING = 35;// 定时
    public static final int BLE_LOCK_OPEN_SAFE_MODE = 36;//蓝牙开锁，安全模式
}
