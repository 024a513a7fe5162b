/*
 * Holds device model identifiers as public static final String constants, with no methods or
 * state. Most values are long hex strings, while a few are short readable codes such as "Hub002"
 * or "SC20-PT". A model value matches a name here only by exact, case-sensitive String equality.
 * Several names share one value, so a value match cannot tell those names apart. Two such names
 * also cannot both be case labels in one string switch, because the compiler rejects duplicate
 * case constants.
 */
package com.zenlavex.homemate.data;

/**
 * Every field is a compile-time constant, so javac copies the values into the classes that use
 * them. Changing a value here reaches those classes only after they are recompiled as well.
 */
public class ModelID {
    /**
     * Shares its value with ZIGBEE_CURTAIN_LECHAO_MP43L, so a device with this model matches both
     * names.
     */
    public static final String LE_CHAO = "a9241f3104c1422b82c7ad2cbd5d6fe0";
    public static final String S25 = "f8b11bed724647e98bd07a66dca6d5b6";
    public static final String S20 = "56d124ba95474fc98aafdb830e933789";
    public static final String S31_YIDONG = "46e8c4e5595546268d2d7fed853bf085";
    public static final String S20_YIDONG = "9cddfe4851ee47348e6e2df06fb9e945";
    public static final String MINI_HUB = "430da7aaf95b496c934d8721d8cea8c9";
    /**
     * Unlike MINI_HUB, this is a short readable code, not a hex ID. The two never compare equal,
     * so a check that accepts either hub value has to test each one.
     */
    public static final String MINIHUB_COMMON = "Hub002";
    public static final String LEISHI_SUIYITIE = "ff79f9de706240269103bb6314eb2e7e";
    public static final String ZHONGXING_SUIYITIE = "51725b7bcba945c8a595b325127461e9";


    //Sky wifi
    public static final String MODEL_SKY_RGBW = "e1b7b3a1a82b4beda41481a3943d941d";
    public static final String MODEL_SKY_SINGLE_LIGHT = "cdf36cb86b964b47855f0c188d79dbdf";
    public static final String MODEL_SKY_SINGLE_LIGHT1 = "1f7c51362dee4578bca9bd53d64a06fd";
    public static final String MODEL_SKY_SINGLE_LIGHT2 = "a9259fc37aad447ea6633a23f07bec7b";
    public static final String MODEL_SKY_SINGLE_LIGHT3 = "68c8441256624539bb71c10e0b8a0402";
    /**
     * Equal to MODEL_SKY_RGBW above. Either name gives the same string, and a value check cannot
     * tell which of the two was meant.
     */
    public static final String MODEL_RGBW = "e1b7b3a1a82b4beda41481a3943d941d";

    public static final String FLOOR_HEAT = "2ac836760da10748856a7e4eafb91efa";
    public static final String MODEL_IR_REPEATER_NEW = "b2bec459ed3641d5949880d7d6905832";
    /**
     * The trailing spaces are part of the value. A model string that has been trimmed, or that
     * lacks the padding, will not equal this constant.
     */
    public static final String MODEL_IR_REPEATER_OLD = "Infrared        ";
    public static final String MODEL_IR_REPEATER_ADDYMAN = "30f79ee7d61b44c5996e1ce3b032a854";
    public static final String MODEL_IR_REPEATER_BODUN = "728fe393e8a84a459f71f2a81c1359fa";
    public static final String MODEL_IR_REPEATER_NO_COMPANY = "83697ad4ba0c4bb385247b9ae84718a7";//无品牌
    public static final String ALARM_HOST = "AlarmHost001";
    public static final String MODEL_SMART_LOCK_YOUDI = "0fe4432faf864c32b2e371badf038805"; //蓝牙智能锁
    public static final String MODEL_SMART_LOCK_BALING = "9f1b8a92e78d49b4ab8742a30b04e2c3";
    public static final String MODEL_SMART_LOCK_BALING1 = "87f2c4c4623149b6a96cdbed54445596";//蓝牙智能锁
    public static final String MODEL_SMART_LOCK_BALING2 = "447f09f2bcf04b5d8d5696c56ae5dc95";//双向蓝牙智能锁
    public static final String MODEL_SMART_LOCK_BALING3 = "cf31218e11c547179c9c9ade6a492799";//wifi智能锁
    public static final String MODEL_SMART_LOCK_BALING4 = "6e2f218bd0684a75886b2f9b543186b0";//443M双向蓝牙智能锁
    /**
     * Same value as MODEL_SMART_LOCK_BALING4, so any lock matching one of these names also matches
     * the other.
     */
    public static final String MODEL_SMART_LOCK_BALING_OEM = "6e2f218bd0684a75886b2f9b543186b0";//代工双向蓝牙锁
    public static final String MODEL_SMART_LOCK_BALING5 = "444d25f1e5824f0e949339e2bb8b9da0";//443M双向蓝牙智能锁
    public static final String MODEL_SMART_LOCK_HUITAILONG = "9fbf0f1fc370403aae30886c2fcc6cf1";//蓝牙智能锁
    public static final String MODEL_SMART_LOCK_HUITAILONG1 = "569a0cf195154c4f8282ef931265d33c";
    public static final String MODEL_SMART_LOCK_HUITAILONG2 = "120cbaca18a54675ab501a696d469805";//蓝牙智能锁
    public static final String BLE_LOCK = "b2f6fbb9a8b44d1c98f2b8f385bb848b";//蓝牙智能锁(通用)

    public static final String MODEL_SMART_LOCK_EFUD = "2d560e57434b4e1390b705f72a239b55"; //蓝牙智能锁

    /**
     * 两点校准电表（国标）
     */
    public static final String SOCKET_US_MEASURE = "b0032863607d4dac80809d39ce36261e";
    public static final String ZIGBEE_CURTAIN_LEISHI = "e04b8c08ed8942ec9949a2b67a0da1ef";//窗帘电机
    /**
     * Same value as LE_CHAO.
     */
    public static final String ZIGBEE_CURTAIN_LECHAO_MP43L = "a9241f3104c1422b82c7ad2cbd5d6fe0"; // zigbee智能窗帘电机
    public static final String ZIGBEE_CURTAIN_AOKE = "093199ff04984948b4c78167c8e7f47e";//zigbee智能窗帘电机
    public static final String ZIGBEE_CURTAIN_MOTOR_POWOR = "8dc51527d99547a1a0fb5fed993ca01d";//zigbee智能窗帘双向电机
    public static final String ZIGBEE_CURTAIN_MOTOR_BATTERY = "c8daea86aa9c415aa524365775b1218c";//zigbee智能窗帘电池式电机
    public static final String ZIGBEE_CURTAIN_RUIXIANG_MP43 = "4b8344b2291d4fb8a335c80887a31974";// 智能窗帘电机MP43
    public static final String ZIGBEE_CURTAIN_RUIXIANG_MP43L = "ab14dd765de54f199d40221d3d4a1dcd";//智能窗帘电机MP43L
    public static final String ZIGBEE_CURTAIN_RUIXIANG_B40E = "c3671040423c4cc18b9360b5ee50e633"; //智能窗帘电机b40e
    public static final String ZIGBEE_CURTAIN_RUIXIANG_TD400 = "d87f64b6918e40b79055e9d0fce26005"; //智能窗帘电机td400


    public static final String WATER_PURIFICATION_P3 = "847d7a23c3234e978e57e446d7bf917d";//智能净水器p3
    public static final String WATER_PURIFICATION_Q7 = "fd3da8115bc3465aa6282e1f3f220b1c";//智能净水器Q7
    public static final String CLH_BANGHE = "de55d589998440e98e86088b10a7f282";//雾化器
    public static final String LIANRONG = "91523b91a32a4a8b902bb1bf2ee7d821";//口腔灭菌器
    public static final String WIFI_CURTAIN = "7bf71c67d8494a78977d659043284a52";//智能窗帘
    public static final String WIFI_CURTAIN_AOKE = "cbf2ad4b5fd24f568ecabec7f07b0531";//智能窗帘
    public static final String WIFI_CURTAIN_ROLL = "5f92953cb8414fc59de51d269443d0a9";//智能窗帘(卷帘)
    public static final String WIFI_CURTAIN_RUIXIANG = "41654594ee0a44838e94c1818d3f564b";//智能窗帘
    public static final String WIFI_CURTAIN_RUIXIANG_ROLL = "5ada958e51094db480eb2fa52964cdd0";//智能窗帘(卷帘)
    /**
     * This and the next three camera entries are plain text codes rather than hex IDs. Matching is
     * exact and case-sensitive, so "sc20-pt" would not equal this constant.
     */
    public static final String CRACLE_CAMERA = "SC20-PT"; //camera
    public static final String CRACLE_CAMERA_TEST = "SC20Test"; //camera
    public static final String CRACLE_CAMERA_SC30PT = "SC30PT";//camera 3.0
    public static final String CRACLE_CAMERA_SC30PT_TEST = "SC-308BA";//camera 3.0
    /**
     * Unlike the camera codes just above, this camera entry is a hex ID.
     */
    public static final String P2P_CAMERA = "bcec7653260b4e98b0e653e0a79d83db";//摄像机设备id
    public static final String HEIMAN_HS1SA = "b5db59bfd81e4f1f95dc57fdbba17931";//水浸传感器 8号
    public static final String HEIMAN_HS1HT = "b467083cfc864f5e826459e5d8ea6079";//温湿度传感器 9号
    public static final String HEIMAN_HS1CA = "1ccaa94c49a84abaa9e38687913947ba";//求救报警器  10号
    public static final String HEIMAN_HS1EB = "987b1869e4944218aa0034750d4ac585";//电池报警器
    public static final String HEIMAN_HS1CG = "d0e857bfd54f4a12816295db3945a421";//Z域入侵探测器 12号
    public static final String HEIMAN_HS1WL = "2f077707a13f4120846e0775df7e2efe";//求救报警器  11号(免电池)

    public static final String HUB_COMMON = "VIH004";

    // 门磁
    public static final String SH40 = "d4c7d528472e46edb694289300fa6fbb";//智能门磁
    public static final String MODEL_WIFI_AC = "81dc0561b6dc496781b6cf69971a96c8";  //免线空调
    public static final String RF_RUB = "32bede904a0f4b7a90f3d034e26fefb3"; //万能射频星
    public static final String CLH01 = "5e9ccae98b1b47f6935072d8c6e36be3";//脉动空气净化器
    public static final String CLH001 = "68bb3f1a74284e2189227bc0259d3363";//排风机
    /**
     * Same value as CLH01, so the two names are interchangeable in any value comparison.
     */
    public static final String CLH002 = "5e9ccae98b1b47f6935072d8c6e36be3";//脉动空气净化器
    public static final String CLH003 = "6c1f4ae70bfa495c902204ab7b6dab0d";
    public static final String MOEDL_SMART_LOCK_L11HT = "5834462077cb41fdbea80c8b071e1e24";
    public static final String JIYUE_SUIYITIE = "3c4e4fc81ed442efaf69353effcdfc5f";//加热座便器
    /**
     * XIAOOU_NEUTRAL and XIAOOU are short codes that differ in one letter. Each is compared as a
     * whole string.
     */
    public static final String XIAOOU_NEUTRAL = "SN10";//中性模组
    public static final String XIAOOU = "SC10";//绿色模组
    public static final String COCO_E10 = "7f831d28984a456698dce9372964caf3";//Coco智能插座E10
    public static final String XiaoE = "8ba8a22d4abd48c69fb4266ae1dcf146";//小E中性模组
    public static final String MODEL_ZENLAVEX_COCO = "2a9131f335684966a86c54ca784520d7";
    public static final String HOPE_BACKGROUND_MUSIC = "6103cb9215e34ed5a19d224ec13ab9cb";//背景音乐主机
    /**
     * Same value as ZENLAVEX_CO.
     */
    public static final String CO = "33abb25852a6470d81143696b4ed9294";
    public static final String ZENLAVEX_CO = "33abb25852a6470d81143696b4ed9294";
    /**
     * Same value as ZENLAVEX_FORMALIN. Both names refer to one model ID.
     */
    public static final String METHANAAOKL = "740ea51b9b014df68850f61843f8818b";//甲醛
    public static final String ZENLAVEX_FORMALIN = "740ea51b9b014df68850f61843f8818b";//甲醛
    public static final String AC_XINFENG = "43bebe0163dc4b90b1c1ee791e01a545";  //新风
    public static final String AC_VRV = "bf571aa9578d4e2d8519096ecd24085e";
    public static final String Allone2 = "ffd65d82eae248a8a8bc08a2cb688a2b";  //allone2
    public static final String YUSHUN = "94895bb583964b2780460a35d18a8768"; // 智能窗帘电机
    public static final String VICENTER300 = "e507adfd602d403cb42a916ac079e33c";
    public static final String VICENTER300_ICENTER = "4cc2098e7c2a471eb47daa191c973fa1";
    public static final String MODEL_S30 = "62f1da0474434509923b2dc947a0f14c";
    public static final String MODEL_S31 = "e08553a4ac694effbee945307655d9dc";
}
