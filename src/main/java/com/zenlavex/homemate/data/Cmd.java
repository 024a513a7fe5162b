/*
 * Gives each protocol message a fixed name: two String control words and a long list of int
 * command codes that other classes compare against or pass along. All members are public static
 * final and set from literals, so the Java compiler copies each value into every class that reads
 * it; changing a number means rebuilding every user, or a stale class keeps the old value. The
 * ints are neither declared in value order nor contiguous. Two values are bound to two names each:
 * 117 (NEW_SECURITY and SCR) and 248 (the two ZENLAVEX_LOCK queries).
 */
package com.zenlavex.homemate.data;

/**
 * Holds nothing but constants. The codes run from 0 (RK) to 263 (QUERY_USER_GATEWAY_BIND), so 0 is
 * itself a live code and can't double as an "unset" value.
 */
public class Cmd {

    /**退出程序 */

    public static final String EXIT = "exit";
    /**
     * EXIT and RECONNECT are Strings, kept apart from the int codes. A string built at run time,
     * such as one parsed from input, matches them only through equals, since == holds only for the
     * same interned instance.
     */
    public static final String RECONNECT = "reconnect";

    /** VIHOME 生成密钥 rk**/
    public static final int VIHOME_CMD_RK = 0;

    /** VIHOME 生成密钥 gb**/
    public static final int VIHOME_CMD_GB = 1;

    /** VIHOME 请求状态命令 QS**/
    public static final int VIHOME_CMD_QS = 3;

    /** VIHOME 设备登录命令 CL**/
    public static final int VIHOME_CMD_CL = 2;

    /** VIHOME 设备绑定设备 qd**/
    public static final int VIHOME_CMD_QD = 4;

    /** VIHOME 设备绑定命令 dc**/
    public static final int VIHOME_CMD_DC = 5;

    /** VIHOME 设备控制命令  dl**/
    public static final int VIHOME_CMD_DL = 6;

    /** VIHOME 询问设备状态命令 af**/
    public static final int VIHOME_CMD_AF = 7;

    /** VIHOME 接收设备状态  ar**/
    public static final int VIHOME_CMD_AR = 8;

    /** VIHOME 发送设备控制失败 mf**/
    public static final int VIHOME_CMD_MF = 9;

    /** VIHOME 发送设备状态变化 mr**/
    public static final int VIHOME_CMD_MR = 10;

    /** VIHOME 获取设备最新状态 mn**/
    public static final int VIHOME_CMD_MN = 11;

    /** VIHOME 远程控制设备 df**/
    public static final int VIHOME_CMD_DF = 12;

    /** VIHOME 远程控制命令响应 dr**/
    public static final int VIHOME_CMD_DR = 13;

    /** VIHOME 模块发送状态主动变化 md**/
    public static final int VIHOME_CMD_MD = 14;

    /** VIHOME App发送停止自动重发送命令 cd**/
    public static final int VIHOME_CMD_CD = 15;

    /** VIHOME 接收网关设备状态变化 mc**/
    public static final int VIHOME_CMD_MC = 16;

    /** VIHOME App主动刷新模块 ad**/
    public static final int VIHOME_CMD_AD = 17;

    /** VIHOME 模块处理刷新结果 dd**/
    public static final int VIHOME_CMD_DD = 18;

    /** VIHOME 特殊设备通用接口 as**/
    public static final int VIHOME_CMD_AS = 19;

    /** VIHOME 模块发送特殊设备通用接口数据 ms**/
    public static final int VIHOME_CMD_MS = 20;

    /** VIHOME 结果处理(控制结果) ds**/
    public static final int VIHOME_CMD_DS = 21;

    /** VIHOME  App请求发送数据  ab**/
    public static final int VIHOME_CMD_AB = 22;

    /** VIHOME 模块响应App的数据请求 mb**/
    public static final int VIHOME_CMD_MB = 23;

    /** VIHOME App 请求结果响应处理 db**/
    public static final int VIHOME_CMD_DB = 24;

    /**
     * VIHOME    App 主动向模块查询二级密码状态sl
     */
    public static final int VIHOME_CMD_SL = 25;

    /**
     * VIHOME  模块被动向app返回二级密码状态so
     */
    public static final int VIHOME_CMD_SO = 26;

    /**
     * VIHOME    直接发送错误log数据di
     */
    public static final int VIHOME_CMD_DI = 27;

    /**
     * VIHOME    请求获取log数据am
     */
    public static final int VIHOME_CMD_AM = 28;

    /**
     * VIHOME    发送log数据mm
     */
    public static final int VIHOME_CMD_MM = 29;

    /**
     * VIHOME    App向模块发送清除log数据dm
     */
    public static final int VIHOME_CMD_DM = 30;

    /**
     * VIHOME_    App请求设置模块RTC时间rs
     */
    public static final int VIHOME_CMD_RS = 31;

    /**
     * VIHOME_    App请求获取模块RTC时间hb
     */
    public static final int VIHOME_CMD_HB = 32;

    /**
     * VIHOME_    App请求获取模块RTC时间响应rt
     */
    public static final int VIHOME_CMD_RT = 33;

    /**
     * CU continues the unbroken run from RK (0) to SN (70), where CL (2) and QS (3) are the only
     * pair written out of order; no value inside this run is free for a new code.
     */
    public static final int VIHOME_CMD_CU = 34;

    /**
     * With CU, DU occupies 34–35, between RT (33) and MP (36).
     */
    public static final int VIHOME_CMD_DU = 35;

    /**
     * VIHOME_    模块上传log信息mp
     */
    public static final int VIHOME_CMD_MP = 36;

    /**
     * VIHOME_    App向模块向模块查询剩余空间nd
     */
    public static final int VIHOME_CMD_ND = 37;

    /**
     * VIHOME_    模块响应剩余空间id
     */
    public static final int VIHOME_CMD_ID = 38;

    /**
     * VIHOME_    App向模块发送自动发送log的间隔sa
     */
    public static final int VIHOME_CMD_SA = 39;

    /**
     * VIHOME_    App向模块发送当前log最新序列号sm
     */
    public static final int VIHOME_CMD_SM = 40;

    /**
     * VIHOME_    模块向App发送数据状态sd
     */
    public static final int VIHOME_CMD_SD = 41;

    /**
     * VIHOME_    App向模块发送重发的log数据pr
     */
    public static final int VIHOME_CMD_PR = 42;

    /**
     * VIHOME_    模块向App发送请求重发的log纪录lr
     */
    public static final int VIHOME_CMD_LR = 43;

    /**
     * VIHOME_    App向模块确认是否可重发范围请求ra
     */
    public static final int VIHOME_CMD_RA = 44;

    /**
     * VIHOME_    模块确认返回可重发范围rm
     */
    public static final int VIHOME_CMD_RM = 45;

    /**
     * VIHOME_    模块确认返回可删除范围rd
     */
    public static final int VIHOME_CMD_RD = 46;

    /**
     * 47 fills the slot between RD (46) and DBD (48). Callers match on the number, so renaming any
     * of these constants changes only source, while changing a value changes what every compiled
     * user compares against.
     */
    public static final int VIHOME_CMD_CS = 47;

    /**
     * VIHOME_    App 发送删除范围dbd
     */
    public static final int VIHOME_CMD_DBD = 48;

    /**
     * VIHOME_    App 向模块请求获取彩云账号关联信息gsc
     */
    public static final int VIHOME_CMD_GSC = 49;

    /**
     * VIHOME_    App 向模块请求获取彩云账号关联信息响应csc
     */
    public static final int VIHOME_CMD_CSC = 50;

    /**
     * VIHOME_    App 通知密码失败异常订正rst
     */
    public static final int VIHOME_CMD_RST = 51;

    /**
     * VIHOME_    App应答模块重新获取音频afr
     */
    public static final int VIHOME_CMD_AFR = 52;

    /**
     * VIHOME_    模块问是否ok 为低功耗准备oo
     */
    public static final int VIHOME_CMD_OO = 53;

    /**
     * VIHOME_    只是通知app 现在是低功耗了ac
     */
    public static final int VIHOME_CMD_AC = 54;

    /**
     * VIHOME_    App跟模块确认continue代表确认 如果不回就是中断连接了at
     */
    public static final int VIHOME_CMD_AT = 55;

    /**
     * VIHOME_    app跟模块约定休眠的时间lo
     */
    public static final int VIHOME_CMD_LO = 56;

    /**
     * VIHOME_    模块响应app确认休眠dt
     */
    public static final int VIHOME_CMD_DT = 57;

    /**
     * VIHOME_    模块跟App主动确认一下事情act
     */
    public static final int VIHOME_CMD_ACT = 58;

    /**
     * VIHOME_    app: 告诉模块，要结束session mt
     */
    public static final int VIHOME_CMD_MT = 59;

    /**
     * VIHOME_    app: 请求被睡眠后休眠应该续期 al
     */
    public static final int VIHOME_CMD_AL = 60;

    /**
     * SLK (61) and DLK (62) come before AIK (63); with MIK (64) and DIK (65) below, 61–65 has no
     * gap.
     */
    public static final int VIHOME_CMD_SLK = 61;

    public static final int VIHOME_CMD_DLK = 62;

    /**
     * VIHOME_    模块问app能否延长密钥时间 aik
     */
    public static final int VIHOME_CMD_AIK = 63;

    public static final int VIHOME_CMD_MIK = 64;

    public static final int VIHOME_CMD_DIK = 65;

    /**
     * VIHOME_    云端下发冲绳 查询云端的设备列表
     */
    public static final int CLOUD_CMD_QUB = 66;

    /**
     * QUB carries a CLOUD_ prefix yet takes 66 inside the same run, so UB follows with 67; a
     * prefix marks no separate numeric range.
     */
    public static final int VIHOME_CMD_UB = 67;

    /**
     * VIHOME_    app：询问是否能延长加密密钥有效期
     */
    public static final int VIHOME_CMD_GEC = 68;

    /**
     * VIHOME_    app：延长加密密钥有效期
     */
    public static final int VIHOME_CMD_CEC = 69;

    /**
     * VIHOME    模块询问有没有关闭的子设备
     */
    public static final int VIHOME_CMD_SN = 70;

    /**
     * VIHOME    重发关闭的子设备信息
     */
    public static final int VIHOME_CMD_RSP = 74;

    /**
     * MDEVICE (73) and DUB (72) are declared after RSP (74), in falling order; no constant here
     * takes 71.
     */
    public static final int VIHOME_CMD_MDEVICE = 73;

    public static final int VIHOME_CMD_DUB = 72;

    /**
     * 设置重发次数 ud
     */
    public static final int VIHOME_CMD_UDP = 86;
    /**
     * TP (87) closes the block 82–87, which is spread across this class (INP, TR, RMN, ACL, UDP,
     * TP); no constant takes 75–81 or 88–92.
     */
    public static final int VIHOME_CMD_TP = 87;

    /**
     * SDUN starts a run written in falling order, from 107 down to QW at 103.
     */
    public static final int VIHOME_CMD_SDUN = 107;
    public static final int VIHOME_CMD_AUC = 106;

    public static final int VIHOME_CMD_AUU = 105;

    public static final int VIHOME_CMD_SFM = 104;

    /**
     * 查询net wifi相关
     */
    public static final int VIHOME_CMD_QW = 103;
    /**
     * VIHOME CLOTHESHORSE query 操作
     */
    public static final int CLOTHESHORSE_CMD_STATUS_QUERY = 100;

    /**
     * VIHOME CLOTHESHORSE status report 操作
     */
    public static final int CLOTHESHORSE_CMD_STATUS_REPORT = 99;

    /**
     * VIHOME CLOTHESHORSE control 操作
     */
    public static final int CLOTHESHORSE_CMD_CONTROL = 98;

    /**
     * The two countdown codes follow the three CLOTHESHORSE codes above (98 control, 99 report,
     * 100 query), so all five hold 98–102.
     */
    public static final int CLOTHESHORSE_CMD_COUNTDOWN_SETTING = 101;
    public static final int CLOTHESHORSE_CMD_COUNTDOWN_REPORT = 102;
    /**
     * SP takes 97, just below that block; no constant takes 96.
     */
    public static final int VIHOME_CMD_SP = 97;
    /**
     * 一次性报速度
     */
    public static final int VIHOME_CMD_IFM = 93;
    /**
     * DFM and FMR follow IFM, so the three take 93–95.
     */
    public static final int VIHOME_CMD_DFM = 94;
    public static final int VIHOME_CMD_FMR = 95;


    /**
     * VIHOME 发送全量状态变化 mr 替代MR or MC
     */
    public static final int VIHOME_CMD_RMN = 84;

    /**
     * VIHOME 定时去掉 去掉试探模型，增加MDN命令
     */
    public static final int VIHOME_CMD_TR = 83;

    /**
     * VIHOME inp查询
     */
    public static final int VIHOME_CMD_INP = 82;
    /**
     * ACL (85) sits between RMN (84) and UDP (86) by value, though it is declared here. Position
     * does not reliably track value, so check every existing number before adding a code.
     */
    public static final int VIHOME_CMD_ACL = 85;

    /**
     * ACCD is declared first but takes 112; with ACD (109), MCD (110), DCD (111) and DUN (113) it
     * fills 109–113.
     */
    public static final int VIHOME_CMD_ACCD = 112;
    public static final int VIHOME_CMD_ACD = 109;
    public static final int VIHOME_CMD_MCD = 110;
    public static final int VIHOME_CMD_DCD = 111;
    public static final int VIHOME_CMD_DUN = 113;
    /**
     * 发送透传指令给设备
     */
    public static final int VIHOME_CMD_DDR = 114;
    /**
     * RSAS fills 108, between SDUN (107) and ACD (109), which leaves 97 through 119 fully taken.
     */
    public static final int VIHOME_CMD_RSAS = 108;
    public static final int VIHOME_CMD_NEW_SECURITY = 117;
    /**
     * SCR has the same value as NEW_SECURITY on the line above. Using both as case labels in one
     * switch is a compile error, and in an if chain an incoming 117 matches whichever name is
     * tested first.
     */
    public static final int VIHOME_CMD_SCR = 117;
    /**
     * IR_REPORT (116) and ADD_DEVICE (115, declared far below) fill the two values just under 117.
     */
    public static final int VIHOME_CMD_IR_REPORT = 116;
    /**
     * LD (118) and OD (119) end the unbroken stretch that starts at SP (97).
     */
    public static final int VIHOME_CMD_LD = 118;
    public static final int VIHOME_CMD_OD = 119;
    /**
     * No constant takes 120; the three THIRD_ codes hold 121–123, and 124–125 stay free.
     */
    public static final int VIHOME_CMD_THIRD_REG = 121;
    public static final int VIHOME_CMD_THIRD_BIND = 122;
    public static final int VIHOME_CMD_THIRD_VERIFY = 123;
    public static final int VIHOME_CMD_ENERGY_UPLOAD = 127;
    /**
     * ACCOUNT_UNBIND is declared after ENERGY_UPLOAD (127) though its value is lower. Counting the
     * 128–132 codes declared elsewhere in this class, 126 through 144 has no gap.
     */
    public static final int VIHOME_CMD_ACCOUNT_UNBIND = 126;
    /**
     * The four time-model operations take 133–136 in add, modify, delete, activate order. The
     * security-scene codes (210–213) follow the same order by value, though delete is declared
     * before modify there.
     */
    public static final int VIHOME_CMD_ADD_TIMEMODEL = 133;
    public static final int VIHOME_CMD_MODIFY_TIMEMODEL = 134;
    public static final int VIHOME_CMD_DELETE_TIMEMODEL = 135;
    public static final int VIHOME_CMD_ACTIVATE_TIMEMODEL = 136;
    public static final int VIHOME_CMD_QUERY_USERNAME = 137;

    /**
     * POWER_OVERLOADED (129) is declared before QUERY_POWER (128); both sit just below the
     * time-model block.
     */
    public static final int VIHOME_CMD_POWER_OVERLOADED = 129;
    public static final int VIHOME_CMD_QUERY_POWER = 128;
    public static final int VIHOME_CMD_UPGRADE_REPORT = 138;
    public static final int VIHOME_CMD_COLLECTION_CHANNEL = 139;
    public static final int VIHOME_CMD_COLLECTION_CHANNEL_CANCLE = 140;
    public static final int VIHOME_CMD_INVITE_USER = 141;
    /**
     * CHECK_HUB_UPGRADE lacks the VIHOME_CMD_ prefix, as do QUERY_WIFI_DEVICE_DATA and the two
     * sensor reports, yet all of them draw from the same number space.
     */
    public static final int CHECK_HUB_UPGRADE = 142;
    /**
     * VIHOME 发送传感数据消息到客户端
     **/
    public static final int VIHOME_SENSOR_DATA_REPORT = 143;
    /**
     * VIHOME 发送传感事件消息到客户端
     **/
    public static final int VIHOME_SENSOR_EVENT_REPORT = 144;
    /**
     * No constant takes 145 or 146, so this code jumps to 147.
     */
    public static final int QUERY_WIFI_DEVICE_DATA = 147;
    public static final int VIHOME_CMD_GET_DANA_TOKEN = 148;
    public static final int VIHOME_CMD_ALARMLEVEL_SELECT = 149;
    public static final int VIHOME_CMD_BRIGHTNESS_CONTROL = 150;
    public static final int VIHOME_CMD_ALARM_CLEAR = 151;
    public static final int VIHOME_CMD_ALARMVOICE_QUIET = 152;
    /**
     * 153 is skipped between ALARMVOICE_QUIET (152) and POWER_SORT (154).
     */
    public static final int VIHOME_CMD_POWER_SORT = 154;
    public static final int VIHOME_CMD_POWER_ONOFF = 155;
    /**
     * 157 and 158 are unused; the next code is QUERY_AVERAGE_POWER at 159.
     */
    public static final int VIHOME_CMD_POWER_CUR = 156;

    /**
     * VIHOME 查询智能插座有功功率
     **/
    public static final int VIHOME_CMD_QUERY_AVERAGE_POWER = 159;
    /**
     * 160 and 161 are unused.
     */
    public static final int VIHOME_CMD_WIFI_DEVICE_DELETED = 162;

    /**
     * VIHOME 查询WIFI设备共同property的平均值
     **/
    public static final int VIHOME_CMD_QUERY_SENSOR_AVERAGE = 163;
    /**
     * VIHOME 创建联动
     **/
    public static final int VIHOME_CMD_LINKAGE_SERVICE_CREATE = 164;
    /**
     * VIHOME 设置联动
     **/
    public static final int VIHOME_CMD_LINKAGE_SERVICE_SET = 165;
    /**
     * VIHOME 删除联动
     **/
    public static final int VIHOME_CMD_LINKAGE_SERVICE_DELETE = 166;
    /**
     * VIHOME 激活联动
     **/
    public static final int VIHOME_CMD_LINKAGE_SERVICE_ACTIVE = 167;
    /**
     * 花加代办申请
     **/
    public static final int VIHOME_CMD_DANA_APPLY = 168;

    /**
     * 搜索智能插座具体数据
     **/
    public static final int VIHOME_CMD_SEARCH_ATTRIBUTE = 169;

    /**
     * 查询最后一条子设备的数据
     **/
    public static final int VIHOME_CMD_SEARCH_LAST_ATTRIBUTE = 170;

    /**
     * 查询用户消息
     **/
    public static final int VIHOME_CMD_QUERY_LAST_MESSAGE = 171;

    /**
     * 发现用户消息
     **/
    public static final int VIHOME_CMD_QUERY_USER_MESSAGE = 172;

    /**
     * 添加家庭
     **/
    public static final int VIHOME_CMD_ADD_FAMILY = 173;
    /**
     * 修改家庭
     **/
    public static final int VIHOME_CMD_MODIFY_FAMILY = 174;

    /**
     * 删除家庭
     **/
    public static final int VIHOME_CMD_DELETE_FAMILY = 175;

    /**
     * 邀请加入家庭
     **/
    public static final int VIHOME_CMD_FAMILY_INVITE = 176;

    /**
     * 邀请加入家庭响应
     **/
    public static final int VIHOME_CMD_FAMILY_INVITE_RESPONSE = 178;

    /**
     * 查询家庭所在用户
     **/
    public static final int VIHOME_CMD_QUERY_FAMILY_USERS = 179;

    /**
     * 添加设备
     **/
    public static final int VIHOME_CMD_ADD_DEVICE = 115;

    /**
     * 设备的详细参数
     **/
    public static final int VIHOME_CMD_SET_DEVICE_PARAM = 185;

    /**
     * 场景len类型控制
     **/
    public static final int VIHOME_CMD_SCENE_SERVICE_CREATE = 191;
    /**
     * 场景len类型控制修改
     **/
    public static final int VIHOME_CMD_SCENE_SERVICE_MODIFY = 192;
    /**
     * 场景len类型控制删除
     **/
    public static final int VIHOME_CMD_SCENE_SERVICE_DELETE = 193;
    /**
     * 绑定设备和len类型控制
     **/
    public static final int VIHOME_CMD_SCENE_SERVICE_ADD_BIND = 194;
    /**
     * 修改设备和len类型控制
     **/
    public static final int VIHOME_CMD_SCENE_SERVICE_MODIFY_BIND = 195;
    /**
     * 删除设备和len类型控制
     **/
    public static final int VIHOME_CMD_SCENE_SERVICE_DELETE_BIND = 196;
    /**
     * 执行设备和len类型控制
     **/
    public static final int VIHOME_CMD_SCENE_SERVICE_EXECUTE = 197;

    /**
     * 查询分享账号
     **/
    public static final int VIHOME_CMD_QUERY_SHARE_USERS = 198;

    /**
     * 查询用户的家
     **/
    public static final int VIHOME_CMD_QUERY_FAMILYS = 201;

    /**
     * 删除账号的家庭
     **/
    public static final int VIHOME_CMD_DELETE_FAMILY_USERS = 202;

    /**
     * 离开家庭
     **/
    public static final int VIHOME_CMD_LEAVE_FAMILYS = 203;

    /**
     * 查询充电桩对应设备
     **/
    public static final int VIHOME_CMD_QUERY_POWERCONFIG_DEVICE = 206;

    /**
     * 修改家庭用户
     **/
    public static final int VIHOME_CMD_MODIFY_FAMILY_USERS = 207;

    /**
     * 查询多路的升级状态
     **/
    public static final int VIHOME_CMD_CHECK_MULTI_HUBS_UPGRADE_STATUS = 208;

    /**
     * 增加安防模型参数
     */
    public static final int VIHOME_CMD_ADD_SECURITY_SCENE = 210;
    /**
     * 删除安防模型参数
     */
    public static final int VIHOME_CMD_DELETE_SECURITY_SCENE = 212;
    /**
     * 修改安防模型参数
     */
    public static final int VIHOME_CMD_MODIFY_SECURITY_SCENE = 211;
    /**
     * 激活安防模型参数
     */
    public static final int VIHOME_CMD_ACTIVATE_SECURITY_SCENE = 213;
    /**
     * akc201模块获取认证key
     */
    public static final int VIHOME_CMD_BIND_HOST = 215;
    /**
     * GET_SECURITY_CALL_COUNT is declared among the 200s but valued 132. With SET_SECURITY_WARNING
     * (131) and STATUS_RECORD (130), it fills the slot between POWER_OVERLOADED (129) and
     * ADD_TIMEMODEL (133).
     */
    public static final int VIHOME_CMD_GET_SECURITY_CALL_COUNT = 132;
    public static final int VIHOME_CMD_SET_SECURITY_WARNING = 131;
    /**
     * VIHOME 安防模式数据上报
     **/
    public static final int VIHOME_CMD_STATUS_RECORD = 130;
    /**
     * 设置添加远程按钮
     **/
    public static final int VIHOME_CMD_ADD_REMOTE_BIND_NEW = 219;
    /**
     * 设置修改远程按钮
     **/
    public static final int VIHOME_CMD_MODIFY_REMOTE_BIND_NEW = 220;
    /**
     * 设置删除远程按钮
     **/
    public static final int VIHOME_CMD_DELETE_REMOTE_BIND_NEW = 221;
    /**
     * 设置子设备
     **/
    public static final int VIHOME_CMD_SET_SUB_DEVICE_TYPE = 218;

    /**
     * 请求加入家庭，目前用于第三代hub
     **/
    public static final int VIHOME_CMD_REQUEST_JOIN_FAMILY = 226;

    /**
     * 请求加入家庭响应
     **/
    public static final int VIHOME_CMD_RESPONSE_JOIN_FAMILY = 227;

    /**
     * 查询家庭
     **/
    public static final int VIHOME_CMD_SEARCH_FAMILY_IN_LAN = 228;

    /**
     * 查询hub的在线状态
     **/
    public static final int VIHOME_CMD_GET_HUB_ONLINE_STATUS = 230;

    /**
     * 修改管理员权限分享
     **/
    public static final int VIHOME_CMD_MODIFY_FAMILY_ADMIN_AUTHORITY = 231;

    /**
     * 申请以管理员权限加入家庭
     **/
    public static final int VIHOME_CMD_REQUEST_JOIN_FAMILY_AS_ADMIN = 232;

    /**
     * 查询家庭绑定信息
     **/
    public static final int VIHOME_CMD_QUERY_BIND_STATUS = 233;

    /**
     * 查询家庭权限房间
     **/
    public static final int VIHOME_CMD_FAMILY_AUTHORITY_ROOM_QUERY = 234;

    /**
     * 查询家庭权限设备
     **/
    public static final int VIHOME_CMD_FAMILY_AUTHORITY_DEVICE_QUERY = 235;

    /**
     * 修改家庭权限房间
     **/
    public static final int VIHOME_CMD_MODIFY_FAMILY_AUTHORITY_ROOM = 236;

    /**
     * 修改家庭权限设备
     **/
    public static final int VIHOME_CMD_MODIFY_FAMILY_AUTHORITY_DEVICE = 237;

    /**
     * 语音控制，包括开始和停止
     **/
    public static final int VIHOME_CMD_VOICE_CONTROL = 238;

    /**
     * 语音控制结束
     **/
    public static final int VIHOME_CMD_END_VOICE_CONTROL = 239;

    /**
     * 查询用户下所有家庭
     **/
    public static final int VIHOME_CMD_QUERY_ADMIN_FAMILY = 240;

    /**
     * 查询家庭详细
     **/
    public static final int VIHOME_CMD_QUERY_FAMILY_BY_FAMILYID = 241;

    /**
     * 添加门锁用户
     **/
    public static final int VIHOME_CMD_ZENLAVEX_LOCK_ADD_USER = 242;

    /**
     * 删除门锁用户
     **/
    public static final int VIHOME_CMD_ZENLAVEX_LOCK_DELETE_USER = 243;

    /**
     * 编辑门锁用户
     **/
    public static final int VIHOME_CMD_ZENLAVEX_LOCK_EDIT_USER = 244;

    /**
     * 手机设置门锁的普通模式 245
     **/
    public static final int VIHOME_CMD_SET_GENERAL_GATE = 245;

    /**
     * 手机设置门锁的授权解锁 246
     **/
    public static final int VIHOME_CMD_SET_AUTHORITY_UNLOCK = 246;

    /**
     * 手机取消门锁的授权解锁 247
     **/
    public static final int VIHOME_CMD_CANCEL_AUTHORITY_UNLOCK = 247;
    /**
     * 手机查询门锁的普通模式状态和授权状态 248
     **/
    public static final int VIHOME_CMD_ZENLAVEX_LOCK_QUERY_BINDING = 248;
    /**
     * 手机查询门锁的最后更新时间
     **/
    public static final int VIHOME_CMD_QUERY_ZENLAVEX_LOCK_LAST_UPDATETIME = 248;
    /**
     * 手机设置地暖的温度
     **/
    public static final int VIHOME_CMD_SET_FLOOR_HEAT_TEM = 249;
    /**
     * 设备上传全量闪灯数据
     **/
    public static final int VIHOME_CMD_UPLOAD_DEVICE_STATUS_RECORD = 251;
    /**
     * 查询账号注册类型
     **/
    public static final int VIHOME_CMD_QUERY_ACCOUNT_REGISTER_TYPE = 252;
    /**
     * 第一次连接hub的序列号同步
     **/
    public static final int VIHOME_CMD_SEQUENCE_SYNCHRONIZATION = 253;
    /**
     * 设备固件升级的版本
     **/
    public static final int VIHOME_CMD_FIRMWARE_VERSION_UPLOAD = 254;
    /**
     * 查询设备固件升级的版本
     **/
    public static final int VIHOME_CMD_QUERY_FIRMWARE_VERSION = 255;


    /**
     * 获取巡检定制选项
     **/
    public static final int VIHOME_CMD_SEARCH_SPECIFIED_DATA = 250;

    /**
     * 家庭恢复删除的
     **/
    public static final int VIHOME_CMD_RESTORE_FAMILY_DELETED = 256;

    /**
     * 主设备编辑内网密码
     **/
    public static final int VIHOME_CMD_UPDATE_GATEWAY_PASSWORD = 257;

    /**
     * 查询用户和hub的绑定关系
     **/
    public static final int VIHOME_CMD_QUERY_USER_GATEWAY_BIND = 263;
}
