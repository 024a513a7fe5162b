/*
 * Maps device-adding deep links to the screen that starts each device's pairing flow. A link
 * beginning with SCHEME_HEAD is reduced by getScheme to a "category/name" key. getNextIntent then
 * switches on that key against the string constants and builds an Intent for one of several add or
 * configuration activities, or returns null. isWifiDevice answers a separate yes/no question over
 * a fixed subset of the same keys. All members are static, and no state is kept between calls.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.zxing.client.android.RobotActivity;
import com.zenlavex.homemate.device.HopeMusic.AddHopeMusicActivity;
import com.zenlavex.homemate.device.ap.ApConfig1Activity;
import com.zenlavex.homemate.device.velravik.VelravikMatchActivity;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikAddFirstLevelPageActivity;
import com.zenlavex.homemate.device.manage.add.AddVicenterTipActivity;
import com.zenlavex.homemate.device.manage.add.ZigBeeDeviceAddActivity;
import com.zenlavex.homemate.device.manage.add.ZigBeeSensorDeviceAddActivity;
import com.zenlavex.homemate.device.smartlock.ble.BleDeviceConfig1Activity;
import com.zenlavex.homemate.device.ys.YsAdd1Activity;

/**
 * Keys below follow a "category/name" form, but the category part does not decide routing: only
 * the exact string matched in getNextIntent does.
 */
public class AppProductTypeUtil {

    /**
     * Prefix of the deep links handled by getScheme; removing it leaves the key that the constants
     * below spell out.
     */
    public static final String SCHEME_HEAD = "homemate://addDevice/";

    //主机
    public static final String HOST_DEFAULT = "host/hostDefault";   //主机
    public static final String HOST_ALARM = "host/alarmHost";  //报警主机

    //开关
    public static final String SWITCH_DEFAULT = "switch/switchDefault";   //开关
    public static final String SWITCH_DIMMER_US = "switch/dimmer_switch_us"; //美版开关面板
    public static final String SWITCH_DIMMER_EU = "switch/dimmer_switch_eu"; //欧版开关面板
    public static final String SWITCH_SMART_SWITCH_US = "switch/smart_switch_us";    //美版开关模块
    public static final String SWITCH_SMART_SWITCH_EU = "switch/smart_switch_eu";    //欧版开关模块
    public static final String SWITCH_SCENE_US = "switch/scene_switch_us";    //美版情景开关
    public static final String SWITCH_SMART_OUTLET_US = "switch/smart_oulet_us";    //美版智能插座
    public static final String SWITCH_SMART_OUTLET_METER_US = "switch/smart_outlet_meter_us";    //美版计量插座

    public static final String SWTICH_GEEKRAV = "switch/geekrav_series_switch";   //卡洛斯系列开关

    public static final String SWITCH_AURORA = "switch/aurora_series_switch";   //欧罗拉系列智能开关
    public static final String SWITCH_BLISS = "switch/bliss_series_switch";   //幸福系列智能开关
    public static final String SWITCH_PLATIUM = "switch/platium_series_switch";   //铂金系列智能开关

    //插座
    public static final String SOCKET_YIDONG = "socket/yidong";    //移动插座
    public static final String SOCKET_LINCOLN = "socket/lincoln";  //lincoln
    public static final String SOCKET_COCO = "socket/coco";    //coco插座
    public static final String SOCKET_S30 = "socket/s30";    //s30插座
    public static final String SOCKET_S20 = "socket/s20c";    //s20c插座
    public static final String SOCKET_BOTON = "socket/boton";   //boton插座
    public static final String SOCKET_XIAOE = "socket/xiaoe";    //小e插座
    public static final String SOCKET_ZFCSTRIP = "socket/zfcstrip";  //插座插排
    public static final String SOCKET_B25_AUS = "socket/b25_aus";   //b25澳版插座 cd
    public static final String SOCKET_B25_EU = "socket/b25_eu";    //b25欧版插座 ce
    public static final String SOCKET_B25_UK = "socket/b25_uk";    //b25英版插座 bs
    public static final String SOCKET_S25_US = "socket/s25_us";    //美式s25wifi插座 nr
    public static final String SOCKET_S31_US = "socket/s31_us";    //美式s31插座 nr
    public static final String SOCKET_OTHEROUTLET = "socket/otheroutlet";   //其他插座

    /**
     * Grouped with the socket constants, but its key uses the "switch/" category; since routing
     * compares whole strings, that difference has no effect on where it goes.
     */
    public static final String MODULE_RELAY = "switch/insert_module_relay";    //转接模块  zigbee

    //遥控
    public static final String REMOTE_XIAOFANG = "remote/xiaofang";   //小方形遥控
    public static final String REMOTE_RFALLONE = "remote/rfallone";   //rfallone
    public static final String REMOTE_ZIGBEEALLONE = "remote/zigbeeallone";    //zigbeeallone
    public static final String REMOTE_REMOTECONTROL = "remote/remotecontrol";    //遥控  zigbee

    //机器人
    public static final String ROBOT_DEFAULT = "robot/robotDefault";   //机器人

    //智能灯
    public static final String LIGHT_DEFAULT = "light/lightDefault";   //智能灯

    //声音
    public static final String SOUND_DEFAULT = "sound/soundDefault";   //音乐接入wifi

    //智能锁
    public static final String LOCK_DEFAULT = "smartlock/lockDefault";   //智能锁
    public static final String LOCK_T1 = "smartlock/t1";    //t1 ble智能锁


    //智能传感器 非ZIGBEE
    public static final String SENSOR_CO = "sensor/co";   //co
    public static final String SENSOR_HCHO = "sensor/hcho";   //hcho

    //智能传感器 ZIGBEE   DistProduct
    public static final String DISTBOX_DEFAULT = "distbox/distboxDefault";   //分区模块
    public static final String CONTROLBOX_DEFAULT = "controlbox/controlboxDefault";   //总控模块

    //智能传感器 ZIGBEE   SensorProduct
    public static final String SENSOR_HMSMOKE = "sensor/hmsmoke";   //zigbee 烟雾传感器
    public static final String SENSOR_HMCO = "sensor/hmco";   //zigbee co传感器
    public static final String SENSOR_HMBURN = "sensor/hmburn";   //zigbee 燃气传感器  --- 添加单品
    public static final String SENSOR_HMTEMP = "sensor/hmtemp";   //zigbee 温湿度传感器
    public static final String SENSOR_HMWATER = "sensor/hmwater";   //zigbee 漏水传感器
    public static final String SENSOR_DOORSENSOR = "sensor/doorsensor";   //zigbee 门磁感应器
    public static final String SENSOR_MOTIONSENSOR = "sensor/motionsensor";   //zigbee 人体感应器
    public static final String SENSOR_MOTIONLIGHT = "sensor/motionlight";   //zigbee 光感应器
    public static final String SENSOR_SENSORMODULE = "sensor/sensormodule";   //zigbee 传感器模块
    public static final String SENSOR_HMBUTTON = "sensor/hmbutton"; // zigbee 情景面板


    //摄像机
    public static final String CAMERA_P2P = "camera/p2p";     //普通p2p摄像机
    public static final String CAMERA_YINGSHI = "camera/yingshi";     //萤石摄像机
    public static final String CAMERA_SC30PT = "camera/sc30pt";     //大拿云台摄像机
    public static final String CAMERA_YUNTAI = "camera/yuntai";     //云台摄像机
    public static final String CAMERA_XIAOOU = "camera/xiaoou";     //xiaoou摄像机


    public static final String CURTAIN_ZIGBEE = "curtainmotor/zigebee";   //窗帘

    //窗帘wifi
    public static final String CURTAIN_WIFI = "curtainmotor/wifi";   //wifi窗帘

    //智能晾衣架
    public static final String HANGER_LIANGBA = "hanger/liangba";   //晾衣架
    public static final String HANGER_ZICHENG = "hanger/zicheng";   //晾衣架
    public static final String HANGER_AOKE = "hanger/aoke";   //晾衣架
    public static final String HANGER_MAIRUN = "hanger/mairun";   //晾衣架
    public static final String HANGER_BANGHE = "hanger/banghe";   //晾衣架
    public static final String HANGER_YUSHUN = "hanger/yushun";   //晾衣架

    //智能净化器
    public static final String WATER_PURIFICATION = "water/water_purification"; //智能净水器
    /**
     * A file name, not a category/name key, so it has no case in getNextIntent and is not in
     * isWifiDevice's set.
     */
    public static final String HOST_ICON_URL = "add_host.png";    //默认的主机图片


    public static String getScheme(String url) {
        String scheme = "";
        if (!TextUtils.isEmpty(url) && url.contains(SCHEME_HEAD)) {
            scheme = url.replaceAll(SCHEME_HEAD, "");
        }
        return scheme;
    }

    /**
     * 是否是Wi-Fi类型
     */
    public static boolean isWifiDevice(String deviceType) {
        if (!TextUtils.isEmpty(deviceType)
                && (deviceType.equals(CURTAIN_WIFI)
                || deviceType.equals(SOCKET_COCO)
                || deviceType.equals(SOCKET_S30)
                || deviceType.equals(SOCKET_S20)
                || deviceType.equals(SOCKET_XIAOE)
                || deviceType.equals(SOCKET_ZFCSTRIP)
                || deviceType.equals(SOCKET_B25_AUS)
                || deviceType.equals(SOCKET_B25_EU)
                || deviceType.equals(SOCKET_B25_UK)
                || deviceType.equals(SOCKET_S25_US)
                || deviceType.equals(SOCKET_S31_US)
                || deviceType.equals(REMOTE_XIAOFANG)
                || deviceType.equals(REMOTE_RFALLONE)
                || deviceType.equals(SENSOR_CO)
                || deviceType.equals(SENSOR_HCHO)
                || deviceType.equals(HANGER_LIANGBA)
                || deviceType.equals(HANGER_ZICHENG)
                || deviceType.equals(HANGER_AOKE)
                || deviceType.equals(HANGER_MAIRUN)
                || deviceType.equals(HANGER_BANGHE)
                || deviceType.equals(WATER_PURIFICATION)
                || deviceType.equals(HANGER_YUSHUN))) {
            return true;
        }
        return false;
    }

    /**
     * 获取下一步的Intent
     */
    public static Intent getNextIntent(Context context, String scheme) {
        // Stays null for an empty scheme and for any key without a case, so callers must check the
        // result before starting an activity with it.
        Intent intent = null;
        //添加设备分为WIFI(包括摄像头,AP设备）,ZIGBEE(没有AP的直连设备）,ZIGBEE(有AP的ZIGBEE设备),其他设备(云端入网设备),其他的划到户外接收器设备
        if (!TextUtils.isEmpty(scheme)) {
            // The isEmpty guard above keeps a null scheme out of this String switch, which would
            // otherwise throw NullPointerException. Matching uses equals, so keys are
            // case-sensitive. Java rejects two case labels with the same string, so a new constant
            // needs a value not already used by another case.
            switch (scheme) {
                //主机
                case HOST_DEFAULT:
                    // No extras are put on any Intent built here, so the target activity receives
                    // only the class to start, not the scheme that chose it.
                    intent = new Intent(context, AddVicenterTipActivity.class);
                    break;
                //布防主机
                case HOST_ALARM:
                    // HOST_ALARM shares ApConfig1Activity with the Wi-Fi group further down,
                    // though isWifiDevice returns false for it.
                    intent = new Intent(context, ApConfig1Activity.class);
                    break;
                //*****************ZIGBEE****************
                //智能开关
                case SWITCH_DEFAULT:
                case SWITCH_DIMMER_US:
                case SWITCH_DIMMER_EU:
                case SWITCH_SCENE_US:
                case SWITCH_SMART_SWITCH_US:
                case SWITCH_SMART_SWITCH_EU:
                case SWITCH_SMART_OUTLET_US:
                case SWITCH_SMART_OUTLET_METER_US:
                    //智能灯
                case LIGHT_DEFAULT:
                    //智能锁
                case LOCK_DEFAULT:
                    //分区模块
                case DISTBOX_DEFAULT:
                    //总控模块
                case CONTROLBOX_DEFAULT:
                    //其他插座
                case SOCKET_OTHEROUTLET:
                    //门磁
                case SENSOR_DOORSENSOR:
                    //人体
                case SENSOR_MOTIONSENSOR:
                    //人体+光感
                case SENSOR_MOTIONLIGHT:
                    //燃气
                case SENSOR_HMBURN:
                    //zigbee传感器
                case SENSOR_SENSORMODULE:
                    //转接模块
                case MODULE_RELAY:
                    //**遥控**
                    //zigbee  all on..
                case REMOTE_ZIGBEEALLONE:
                    //别墅-遥控
                case REMOTE_REMOTECONTROL:
                    //普通p2p摄像机
                case CAMERA_P2P:
                    //zigbee窗帘
                case CURTAIN_ZIGBEE:
                    //卡洛斯系列开关
                case SWTICH_GEEKRAV:
                    //欧罗拉系列智能开关
                case SWITCH_AURORA:
                    //幸福系列智能开关
                case SWITCH_BLISS:
                    //铂金系列智能开关
                case SWITCH_PLATIUM:
                    //boton插座
                case SOCKET_BOTON:
                    // Every label from SWITCH_DEFAULT down to SOCKET_BOTON, 28 keys in all, falls
                    // through to ZigBeeDeviceAddActivity. This includes CAMERA_P2P and
                    // LOCK_DEFAULT. The comments between labels do not break the fall-through, so
                    // a key added anywhere in that run is sent here.
                    intent = new Intent(context, ZigBeeDeviceAddActivity.class);
                    break;
                // These five keys go to ZigBeeSensorDeviceAddActivity. SENSOR_HMBURN is declared
                // among the same sensor constants but is routed to the general ZigBee screen
                // above.
                case SENSOR_HMSMOKE:
                case SENSOR_HMCO:
                case SENSOR_HMWATER:
                case SENSOR_HMTEMP:
                case SENSOR_HMBUTTON:    // 情景面板
                    //*****************ZIGBEE SensorProduct
                    intent = new Intent(context, ZigBeeSensorDeviceAddActivity.class);
                    break;
                //音乐
                case SOUND_DEFAULT:
                    intent = new Intent(context, AddHopeMusicActivity.class);
                    break;
                //机器人
                case ROBOT_DEFAULT:
                    intent = new Intent(context, RobotActivity.class);
                    break;
                //*****************WIFI(包括摄像头,AP设备），
                //coco插座  wifi
                case SOCKET_COCO:
                    //S30插座   wifi
                case SOCKET_S30:
                    //S20插座 wifi
                case SOCKET_S20:
                    //移动插座
                case SOCKET_YIDONG:
                    //lincoln
                case SOCKET_LINCOLN:
                    //小e插座 urt wifi
                case SOCKET_XIAOE:
                    //插排 wifi
                case SOCKET_ZFCSTRIP:
                    //b25澳版插座 cd  wifi
                case SOCKET_B25_AUS:
                    //b25欧版插座 ce   wifi
                case SOCKET_B25_EU:
                    //b25英版插座 bs    wifi
                case SOCKET_B25_UK:
                    //美式s25插座wifi nr  wifi
                case SOCKET_S25_US:
                    //美式s31插座wifi nr  wifi
                case SOCKET_S31_US:
                    //小方形遥控 ap直连
                case REMOTE_XIAOFANG:
                    //RFAllONE ap直连
                case REMOTE_RFALLONE:
                    //co  ap直连
                case SENSOR_CO:
                    //hcho ap直连
                case SENSOR_HCHO:
                    //晾衣架
                case HANGER_LIANGBA:
                case HANGER_ZICHENG:
                case HANGER_AOKE:
                case HANGER_MAIRUN:
                case HANGER_YUSHUN:
                case HANGER_BANGHE:
                    //wifi窗帘
                case CURTAIN_WIFI:
                    //智能净水器
                case WATER_PURIFICATION:
                    // All 24 keys from SOCKET_COCO to WATER_PURIFICATION end here. Together with
                    // HOST_ALARM, that makes ApConfig1Activity the target of 25 keys.
                    intent = new Intent(context, ApConfig1Activity.class);
                    break;
                //萤石摄像头
                case CAMERA_YINGSHI:
                    intent = new Intent(context, YsAdd1Activity.class);
                    break;
                //大拿云台摄像机
                case CAMERA_SC30PT:
                // Both cloud-platform cameras share VelravikMatchActivity.
                case CAMERA_YUNTAI:
                    intent = new Intent(context, VelravikMatchActivity.class);
                    break;
                //xiaoou摄像机
                case CAMERA_XIAOOU:
                    // CAMERA_XIAOOU gets a different Velravik screen from the two cameras just
                    // above.
                    intent = new Intent(context, VelravikAddFirstLevelPageActivity.class);
                    break;
                //ble智能锁
                case LOCK_T1:
                    // LOCK_T1 goes to the BLE configuration screen, whereas LOCK_DEFAULT is in the
                    // ZigBee run above.
                    intent = new Intent(context, BleDeviceConfig1Activity.class);
                    break;
                // Keys with no case leave intent null, including valid-looking ones such as
                // HOST_ICON_URL.
                default:
                    break;


            }
        }
        return intent;
    }

}
