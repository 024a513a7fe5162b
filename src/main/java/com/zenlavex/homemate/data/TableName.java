/*
 * Names storage tables as String constants and groups them into four fixed collections:
 * LOAD_TABLES, an array of 41 names, and three ArrayLists, IMPORTANT_TABLES, SORT_TABLES and
 * LOAD_SINGLE_TABLES. The collections hold the constants' values, so changing a table value here
 * changes every collection that includes it. IMPORTANT_TABLES is a subset of SORT_TABLES, which in
 * turn is a subset of LOAD_TABLES. LOAD_SINGLE_TABLES overlaps LOAD_TABLES only in part. Nothing
 * here runs beyond class initialization, which builds the array and the lists once.
 */
package com.zenlavex.homemate.data;

import java.util.ArrayList;

public class TableName {
    public static final String ACCOUNT = "account";
    public static final String THIRD_ACCOUNT = "thirdAccount";
    public static final String AUTHORITY = "authority";
    /**
     * Unlike AUTHORITY, this name is not in LOAD_TABLES or any list below, so loading driven by
     * those collections covers only AUTHORITY.
     */
    public static final String AUTHORITYNEW = "authorityNew";
    public static final String DEVICE_STATUS = "deviceStatus";
    public static final String DEVICE_JOININ = "deviceJoinIn";
    public static final String DEVICE = "device";
    public static final String FLOOR = "floor";
    public static final String ROOM = "room";
    public static final String SCENE = "scene";
    public static final String TIMING = "timing";
    public static final String SCENE_BIND = "sceneBind";
    public static final String REMOTE_BIND = "remoteBind";
    public static final String STANDARD_IR = "standardIr";
    public static final String STANDARD_IRDEVICE = "standardIrDevice";
    public static final String WIDGET_TABLE = "widget";
    public static final String QR_CODE = "qrCode";

    public static final String DEVICE_IR = "deviceIr";

    /**
     * For SC10
     */
    public static final String CAMERAINFO = "cameraInfo";

    /**
     * Linkage
     */
    //联动使用到的表
    public static final String LINKAGE = "linkage";
    public static final String LINKAGE_CONDITION = "linkageCondition";
    public static final String LINKAGE_OUTPUT = "linkageOutput";

    public static final String ALARM_MESSAGE = "alarmMessage"; //消息
    public static final String GATEWAY = "gateway";//网关
    public static final String USER_GATEWAYBIND = "userGatewayBind";
    public static final String MESSAGE_PUSH = "messagePush"; // 推送短信

    /**
     * The four energy tables appear in none of the collections in this class, so LOAD_TABLES and
     * the ArrayLists below never yield them.
     */
    public static final String ENERGYUPLOADDAY = "energyUploadDay";
    public static final String ENERGYUPLOADWEEK = "energyUploadWeek";
    public static final String ENERGYUPLOADMONTH = "energyUploadMonth";
    public static final String ENERGYUPLOAD = "energyUpload";
    public static final String MESSAGE_COMMON = "messageCommon"; //离线消息
    public static final String MESSAGE = "message";//在线消息
    public static final String MESSAGE_LAST = "messageLast"; //最后一条消息
    public static final String MESSAGE_SECURITY = "messageSecurity"; //安防消息
    public static final String CHANNEL_COLLECTION = "channelCollection";

    /**
     * None of the five sensor tables is in any collection in this class. Code that needs them must
     * name them directly.
     */
    public static final String SENSOR_DATA_DAY = "sensorDataDay";//sensor每一天的有效的数据值
    public static final String SENSOR_AVERAGE_DATA = "sensorAverageData";//sensor每一秒钟的平均值
    public static final String SENSOR_DATA_LAST = "sensorDataLast";//sensor最后的一条数据
    public static final String SENSOR_DATA_WEEK = "sensorDataWeek";//sensor最近一周的天平均数据
    public static final String SENSOR_DATA_MONTH = "sensorDataMonth";//sensor最近一月的周平均数据

    public static final String STATUS_RECORD = "statusRecord";//保存设备状态的更新时间


    /**
     * 环境感应
     */
    public static final String SENSOR_EVENT = "sensorEvent";

    /**
     * 门锁
     */
    public static final String AUTHORIZED_UNLOCK = "authorizedUnlock";//被授权用户基本信息
    public static final String KK_IR = "kkIr";
    public static final String KK_DEVICE = "kkDevice";
    public static final String M_STATUS = "mStatus"; //智能锁电量信息
    public static final String DOOR_USER = "doorUser"; //指纹密码表
    public static final String D_STATUS = "dStatus";// 门锁门的开关状态
    public static final String R_STATUS = "rStatus";// 门锁门绑定状态
    /**
     * Despite its name, this table is not in SORT_TABLES or any other collection in this class.
     */
    public static final String LOCAL_SECURITY_SORT = "localSecuritySort"; //本地的安防通知的排序，一般在蓝牙锁和camera中使用
    public static final String COUNTDOWN = "countdown";//智能锁自动上锁时间

    /**
     * 智能晾衣架
     */
    public static final String CLOTHE_SHORSE_STATUS = "clotheShorseStatus";//晾衣架状态
    public static final String CLOTHE_SHORSE_COUNTDOWN = "clotheShorseCountdown";//晾衣架倒计时
    /**
     * 智能猫眼蓝牙锁
     */
    public static final String DOOR_USER_BIND = "doorUserBind";//猫眼绑定设备

    /**
     * Entries written as TableName.X refer to fields declared further down; a bare simple name
     * there would be an illegal forward reference. Because every entry is a String constant, its
     * value is inlined and already set, so no element starts out null. Element order follows this
     * initializer, not the order of declaration, and each of the 41 names appears once.
     */
    public static final String[] LOAD_TABLES = {ACCOUNT, AUTHORITY, DEVICE_STATUS, DEVICE_JOININ,
            DEVICE, FLOOR, ROOM, SCENE, SCENE_BIND, REMOTE_BIND, STANDARD_IRDEVICE, STANDARD_IR,
            DEVICE_IR, TIMING, CAMERAINFO, LINKAGE, LINKAGE_CONDITION, LINKAGE_OUTPUT, ALARM_MESSAGE,
            GATEWAY, USER_GATEWAYBIND, MESSAGE_PUSH,CLOTHE_SHORSE_STATUS,CLOTHE_SHORSE_COUNTDOWN,
            AUTHORIZED_UNLOCK,TableName.FREQUENTLY_MODE, COUNTDOWN, DOOR_USER, D_STATUS,M_STATUS,R_STATUS,
            TableName.SECURITY,THIRD_ACCOUNT,KK_DEVICE,KK_IR,TableName.DEVICE_SETTING,TableName.SECURITY_WARNING,TableName.WARNING_MEMBER,
            TableName.SEC_LEFT_CALL_COUNT,TableName.TIMING_GROUP,CHANNEL_COLLECTION};

    /**
     * The app and language tables from here to DEVICE_BRAND belong to no collection in this class.
     */
    public static final String APP_NAVI_TAB = "appNaviTab"; // App 导航条
    public static final String APP_MY_CENTER = "appMyCenter"; // App 个人中心
    public static final String APP_SETTING = "appSetting"; // App 设置
    public static final String APP_PRODUCT_TYPE = "appProductType"; //App 产品类型
    public static final String APP_SERVICE = "appService"; //App 服务
    /**
     * 多语言
     */
    public static final String APP_MY_CENTER_LANGUAGE = "appMyCenterLanguage";
    public static final String APP_NAVI_TAB_LANGUAGE = "appNaviTabLanguage";
    public static final String APP_PRODUCT_TYPE_LANGUAGE = "appProductTypeLanguage";
    public static final String APP_SERVICE_LANGUAGE = "appServiceLanguage";
    public static final String APP_SETTING_LANGUAGE = "appSettingLanguage";
    public static final String DEVICE_LANGUAGE = "deviceLanguage";
    public static final String DEVICE_DESC = "deviceDesc";
    public static final String DEVICE_BRAND = "deviceBrand";

    public static final String DEVICE_SETTING = "deviceSetting";//设备自身的设置
    public static final String SECURITY_WARNING = "securityWarning";//安防中添加警告人
    public static final String WARNING_MEMBER = "warningMember";//安防中的报警成员
    public static final String SECURITY = "security";//安防基站状态
    public static final String FAMILY = "family";
    public static final String GATEWAYSERVER = "gatewayServer";
    public static final String FREQUENTLY_MODE = "frequentlyMode";//常用情景模式设备
    /**
     * The field name and its value differ: FAMILY_USERS yields "familyMember", so a search for the
     * string "familyUsers" finds nothing.
     */
    public static final String FAMILY_USERS = "familyMember";//家庭成员
    public static final String FAMILY_INVITE = "familyInvite";//失效了的邀请
    public static final String DISTRIBUTION_BOX_DATA = "distributionBoxData"; //配电箱的数据
    public static final String SEC_LEFT_CALL_COUNT = "secLeftCallCount";//安防基站剩余通话次数
    /**
     * The value is all lowercase, unlike the camelCase names elsewhere. String comparison is
     * case-sensitive, so "roomCommonScene" would not match it.
     */
    public static final String ROOMCOMMONSCENE = "roomcommonscene";
    public static final String TIMING_GROUP = "timingGroup";
    /**
     * Built by an anonymous ArrayList subclass whose instance initializer runs the add calls once,
     * at class initialization. All five names are also in SORT_TABLES and LOAD_TABLES.
     */
    public static final ArrayList<String> IMPORTANT_TABLES = new ArrayList<String>() {
        {
            add(TableName.GATEWAY);
            add(TableName.DEVICE);
            add(TableName.DEVICE_STATUS);
            add(TableName.SCENE);
            add(TableName.LINKAGE);
        }
    };
    /**
     * Built the same way as IMPORTANT_TABLES. It holds 19 names, every one also in LOAD_TABLES, in
     * the order of the add calls, which starts with DEVICE and ends with ACCOUNT.
     */
    public static final ArrayList<String> SORT_TABLES = new ArrayList<String>() {
        {
            add(TableName.DEVICE);
            add(TableName.DEVICE_STATUS);
            add(TableName.SCENE);
            add(TableName.LINKAGE);
            add(TableName.SECURITY);
            add(TableName.USER_GATEWAYBIND);
            add(TableName.FLOOR);
            add(TableName.ROOM);
            add(TableName.ALARM_MESSAGE);
            add(TableName.TIMING);
            add(TableName.SCENE_BIND);
            add(TableName.LINKAGE_CONDITION);
            add(TableName.LINKAGE_OUTPUT);
            add(TableName.GATEWAY);
            add(TableName.AUTHORIZED_UNLOCK);
            add(TableName.DOOR_USER);
            add(TableName.CLOTHE_SHORSE_STATUS);
            add(TableName.CLOTHE_SHORSE_COUNTDOWN);
            add(TableName.ACCOUNT);
        }
    };

    /**
     * 单独指定表名
     */
    public static final ArrayList<String> LOAD_SINGLE_TABLES = new ArrayList<String>() {
        {
            // Of these six, R_STATUS, D_STATUS and M_STATUS are also in LOAD_TABLES, while
            // MESSAGE, MESSAGE_COMMON and STATUS_RECORD appear in no other collection here.
            add(TableName.MESSAGE);
            add(TableName.MESSAGE_COMMON);
            add(TableName.R_STATUS);
            add(TableName.D_STATUS);
            add(TableName.M_STATUS);
            add(TableName.STATUS_RECORD);
        }
    };
}
