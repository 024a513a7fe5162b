/*
 * Declares integer codes for kinds of home-automation device as public static final int constants.
 * The class has no methods and no state, so callers read the constants directly. Because they are
 * compile-time constants, they can serve as case labels in a switch. Every declared value is
 * distinct, so each code stands for exactly one name. The constants are not declared in numeric
 * order, so read each value where it is declared rather than counting positions.
 */
package com.zenlavex.homemate.data;

/**
 * These are plain int constants rather than an enum, so nothing limits a device-type variable to
 * the declared codes. Any int, including one not declared here, is accepted where a code is
 * expected.
 */
public class DeviceType {

    /**
     * 调光
     */
    public static final int DIMMER = 0;
    /**
     * 灯
     */

    public static final int LAMP = 1;

    /**
     * 插座
     */
    public static final int OUTLET = 2;
    /**
     * 幕布
     */
    public static final int SCREEN = 3;
    /**
     * 窗帘
     */
    public static final int WINDOW_SHADES = 4;

    /**
     * 空调
     */
    public static final int AC = 5;

    /**
     * 电视
     */
    public static final int TV = 6;
    /**
     * 音响
     */
    public static final int SPEAKER_BOX = 7;

    /**
     * 窗帘控制器
     */
    public static final int CURTAIN = 8;
    /**
     * 继电器盒子
     */
    public static final int CONTACT_RELAY = 9;
    /**
     * 开关(集团版)
     */
    public static final int SWITCH_RELAY = 10;
    /**
     * IR 转发器
     */
    public static final int IR_REPEATER = 11;

    /**
     * 无线
     */
    public static final int WIRELESS = 12;

    /**
     * 模式开关
     */
    public static final int SCENE_MODE = 13;
    /**
     * 摄像头
     */
    public static final int CAMERA = 14;
    /**
     * 情景按钮
     */
    public static final int SCENE_KEYPAD = 15;
    /**
     * 遥控器
     */
    public static final int REMOTE = 16;
    /**
     * 套装电扇转发器
     */
    public static final int REPEATER = 17;
    /**
     * 光照传感器
     */
    public static final int LUMINANCE_SENSOR = 18;
    /**
     * RGB灯
     */
    public static final int RGB = 19;

    /**
     * 可视对讲
     */
    public static final int VIDEO_INTERCOM = 20;

    /**
     * 门锁
     */
    public static final int LOCK = 21;

    /**
     * 温度传感器
     */
    public static final int TEMPERATURE_SENSOR = 22;

    /**
     * 湿度传感器
     */
    public static final int HUMIDITY_SENSOR = 23;

    /**
     * 空气质量传感器
     */
    public static final int AIR_PURITY_SENSOR = 24;

    /**
     * 可燃气体探测器
     */
    public static final int FLAMMABLE_GAS = 25;

    /**
     * 红外传感器
     */
    public static final int INFRARED_SENSOR = 26;

    /**
     * 烟感探测器
     */
    public static final int SMOKE_SENSOR = 27;

    /**
     * 面板报警
     */
    public static final int PANALARM = 28;

    /**
     * S20
     */
    public static final int S20 = 29;

    /**
     * allone
     */
    public static final int ALLONE = 30;

    /**
     * kepler rf安防产品组合体
     */
    public static final int KEPLER = 31;

    /**
     * 机顶盒
     */
    public static final int STB = 32;
    /**
     * 自定义红外
     */
    public static final int SELF_DEFINE_IR = 33;
    /**
     * 百分比窗帘
     */
    public static final int CURTAIN_PERCENT = 34;
    /**
     * 百分比卷帘
     */
    public static final int ROLLER_SHADES_PERCENT = 35;

    /**
     * This constant has no description. Its value 36 continues the consecutive run 0 to 39 that
     * the constants above form.
     */
    public static final int AC_PANEL = 36;
    /**
     * 推拉窗
     */
    public static final int PUSH_WINDOW = 37;
    /**
     * 色温灯
     */
    public static final int COLOR_TEMPERATURE_LAMP = 38;
    /**
     * 电动卷门
     */
    public static final int ROLLING_GATE = 39;
    /**
     * 卷帘窗
     */
    public static final int ROLLER_SHUTTERS = 42;
    /**
     * 可碰
     */
    public static final int COCO = 43;
    /**
     * 轿顶
     */
    public static final int VICENTER = 44;
    /**
     * 迷你HUB
     */
    public static final int MINIHUB = 45;
    /**
     * 磁力感应器
     */
    public static final int MAGNETIC = 46;

    /**
     * 磁力感应器 窗户
     */

    public static final int MAGNETIC_WINDOW = 47;


    /**
     * 磁力感应器 柜子抽屉
     */
    public static final int MAGNETIC_DRAWER = 48;

    /**
     * 磁力感应器 其他
     */
    public static final int MAGNETIC_OTHER = 49;

    /**
     * 五键场景面板
     */
    public static final int FIVE_KEY_SCENE_KEYPAD = 50;

    /**
     * 七键场景面板
     */
    public static final int SEVEN_KEY_SCENE_KEYPAD = 51;

    /**
     * 晾衣架
     */
    public static final int CLOTHE_SHORSE = 52;

    /**
     * 背景音乐
     */
    public static final int BACK_MUSIC = 57;
    /**
     * 风扇
     */
    public static final int FAN = 58;

    /**
     * TV BOX
     */
    public static final int TV_BOX = 59;

    /**
     * 投影仪
     */
    public static final int PROJECTOR = 60;

    /**
     * 漏水传感器
     */
    public static final int WATER_SENSOR = 54;

    /**
     * sos 紧急呼叫
     */
    public static final int SOS_SENSOR = 56;
    /**
     * 一氧化碳检测器
     */
    public static final int CO_SENSOR = 55;

    /**
     * 104 belongs to the 101–115 group. Those constants are declared out of numeric order (104,
     * 105, 102, 101, 107, 106 and so on), so a constant's position in the file says nothing about
     * its value.
     */
    public static final int DISTRIBUTION_BOX_V2 = 104;

    /**
     * 竖向窗帘
     */
    public static final int VERTICAL_WINDOW_SHADES = 105;

    /**
     * 单火开关
     */
    public static final int SINGLE_FIRE_SWITCH = 102;


    /**
     * 水净化
     */
    public static final int WATER_PURIFICATION = 101;

    /**
     * BLE_LOCK (107) is declared before SLIDING_PANEL (106), another sign that declaration order
     * does not follow value.
     */
    public static final int BLE_LOCK = 107;

    /**
     * 106 sits numerically between VERTICAL_WINDOW_SHADES (105) and BLE_LOCK (107).
     */
    public static final int SLIDING_PANEL = 106;

    /**
     * 新风面板
     */
    public static final int XINFENG_PANEL = 108;

    /**
     * 百分比幕布
     */
    public static final int PRECENT_SCREEN = 109;

    /**
     * 110 comes right after PRECENT_SCREEN (109) in the 109–112 run.
     */
    public static final int PRECENT_PUSH_WINDOW = 110;

    /**
     * 111 sits between PRECENT_PUSH_WINDOW (110) and YILIN_FLOOR_HEAT (112).
     */
    public static final int PRECENT_ROLLING_GATE = 111;

    /**
     * 地暖
     */
    public static final int YILIN_FLOOR_HEAT = 112;

    /**
     * 报警主机
     */
    public static final int ALARM_HOST = 113;

    /**
     * 报警子设备
     */
    public static final int ALARM_DEVICE = 115;

    /**
     * 114 falls numerically between ALARM_HOST (113) and ALARM_DEVICE (115), although it is
     * declared after both.
     */
    public static final int MIXPAD = 114;

    /**
     * 传感器模块
     */
    public static final int SENSOR_MODULE =93;

    /**
     * This code (64) is separate from DISTRIBUTION_BOX_V2 (104). A comparison against one of them
     * never matches the other.
     */
    public static final int DISTRIBUTION_BOX = 64;
    /**
     * CO 探测器
     */
    public static final int CO_DETECTOR = 66;
    /**
     * 甲醛检测器
     */
    public static final int FORMALIN_DETECTOR = 65;

    /**
     * RF 模块
     */
    public static final int RF_HUB = 67;

    /**
     * rf 433 开关（有状态）
     */
    public static final int RF_SWITCH_STATUS = 77;

    /**
     * 78 immediately follows RF_SWITCH_STATUS (77). These are two separate codes, so a test
     * against 77 alone does not match this one.
     */
    public static final int  RF_SWITCH_NO_STATUS = 78;


    /**
     * 多联机
     */
    public static final int AC_VRV = 81;

}
