/*
 * Maps the simple class name of an Activity or Fragment, and for some pages the device shown on
 * it, to a fixed page label for statistics logging. getPageName walks a single if/else chain, and
 * the first matching branch sets the result. A name with no matching branch, or a device that none
 * of a branch's checks accept, returns null. Some pages are matched through class references and
 * others through string literals. The labels are literal strings rather than resources, so they do
 * not change with the app's language.
 */
package com.zenlavex.homemate.util;

import com.google.zxing.client.android.CaptureActivity;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.music.HMMusicActivity;
import com.zenlavex.homemate.device.music.HMSongPlayFragment;
import com.zenlavex.homemate.device.control.CameraActivity;
import com.zenlavex.homemate.device.control.CurtainCommonActivity;
import com.zenlavex.homemate.device.control.EnergyStatisticActivity;
import com.zenlavex.homemate.device.control.SocketStatusActivity;
import com.zenlavex.homemate.device.control.TemperatureAndHumidityActivity;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.device.home.HomeFragment;
import com.zenlavex.homemate.device.light.SingleLightActivity;
import com.zenlavex.homemate.device.manage.add.DeviceAddListActivity;
import com.zenlavex.homemate.device.smartlock.LockRecordActivity;
import com.zenlavex.homemate.device.ys.YsCameraActivity;
import com.zenlavex.homemate.message.CommonMessageActivity;
import com.zenlavex.homemate.message.SensorStatusRecordActivity;
import com.zenlavex.homemate.security.SecurityFragment;
import com.zenlavex.homemate.smartscene.SmartSceneFragment;
import com.zenlavex.homemate.user.PersonalFragment;

/**
 * 用于解析页面的名称主要用于统计在日志上
 */

public class TrackPageUtil {

    /**
     * 拿到唯一的页面名称用于统计
     *
     * @param name   Activity的类名或者Fragment的类名
     * @param device 设备，用于区分同一页面下的不同设备
     * @return 唯一的页面名称
     */
    public static String getPageName(String name, Device device) {
        // Stays null unless a branch below assigns a label. name must be non-null because equals
        // is called on it.
        String page = null;
        // 首页
        if (name.equals(HomeFragment.class.getSimpleName())) {
            // Matching uses getSimpleName, so only the class name without its package is compared,
            // and classes with the same simple name would share a label.
            page = "\u9996\u9875";
            //扫描
        } else if (name.equals(CaptureActivity.class.getSimpleName())) {
            // This class comes from the ZXing library rather than the app. Class references follow
            // any rename of the class, unlike the string literals further down.
            page = "\u6dfb\u52a0\u8bbe\u5907-\u65b0-\u626b\u7801";
            //设备列表
        } else if (name.equals(DeviceAddListActivity.class.getSimpleName())) {
            // The scan page and the device list carry labels with the same prefix, so statistics
            // can group them.
            page = "\u6dfb\u52a0\u8bbe\u5907-\u65b0-\u8bbe\u5907\u5217\u8868";
            //场景
        } else if (name.equals(SmartSceneFragment.class.getSimpleName())) {
            page = "\u573a\u666f";
            //安防
        } else if (name.equals(SecurityFragment.class.getSimpleName())) {
            page = "\u5b89\u9632";
            //我的
        } else if (name.equals(PersonalFragment.class.getSimpleName())) {
            page = "\u6211\u7684";
            // 消息中心
        } else if (name.equals(CommonMessageActivity.class.getSimpleName())) {
            page = "\u6d88\u606f";

            //小方
            //简单空调
        } else if (name.equals("ACSimpleControlFragment")) {
            // Pages given as string literals are matched as plain text, so renaming those classes
            // silently stops the match without any compile error.
            page = "\u5c0f\u65b9-\u7a7a\u8c03\uff08\u7b80\u5355\uff09";
            //空调
        } else if (name.equals("ACComplexControlFragment")) {
            // The simple and complex air-conditioner fragments are told apart by name alone and
            // get distinct labels.
            page = "\u5c0f\u65b9-\u7a7a\u8c03";
            //风扇
        } else if (name.equals("FanControlFragment")) {
            page = "\u5c0f\u65b9-\u98ce\u6247";
            //音响
        } else if (name.equals("SpeakerBoxControlFragment")) {
            page = "\u5c0f\u65b9-\u97f3\u54cd";
            //投影仪
        } else if (name.equals("ProjectorControlFragment")) {
            page = "\u5c0f\u65b9-\u6295\u5f71";
            //电视机
        } else if (name.equals("TVControlFragment") && device != null) {
            //复制遥控器的电视机
            if (device.getCompany().equals("-1")) {
                // A company of "-1" selects a separate TV label, and getCompany must be non-null
                // here. With a null device this branch is skipped and the name goes on to the
                // later checks.
                page = "\u5c0f\u65b9-\u7535\u89c6\u673a\u3010\u590d\u5236\u9065\u63a7\u5668\u3011";
            } else {
                page = "\u5c0f\u65b9-\u7535\u89c6\u673a";
            }

            //电视盒子
        } else if (name.equals("TvBoxControlFragment")) {
            page = "\u5c0f\u65b9-\u7535\u89c6\u76d2\u5b50";
            // 机顶盒
        } else if (name.equals("STBControlFragment") && device != null) {
            if (device.getCompany().equals("-1")) {
                // Same company check as the TV page, giving two set-top box labels.
                page = "\u5c0f\u65b9-\u673a\u9876\u76d2-\u9065\u63a7\u5668\u3010\u590d\u5236\u9065\u63a7\u5668\u3011";
            } else {
                page = "\u5c0f\u65b9-\u673a\u9876\u76d2-\u9065\u63a7\u5668";
            }


            //自定义红外
        } else if (name.equals("CustomRemoteFragment")) {

            page = "\u5c0f\u65b9-\u81ea\u5b9a\u4e49\u9065\u63a7";
            // 开关
        } else if (name.equals(SocketStatusActivity.class.getSimpleName()) && device != null) {
            // The ProductManager checks run in the order COCO, S31, S20, so a device that matches
            // several gets the first label. A lamp-type device matching none gets the last label,
            // and any other device leaves null.
            if (ProductManager.getInstance().isCOCO(device)) {
                page = "COCO-\u65b0";
            } else if (ProductManager.getInstance().isS31(device)) {
                page = "S31";
            } else if (ProductManager.getInstance().isS20(device)) {
                page = "S20c";
            } else if (device.getDeviceType() == DeviceType.LAMP) {
                page = "\u5f00\u5173";
            }

            //电量统计
        } else if (name.equals(EnergyStatisticActivity.class.getSimpleName())) {
            // Energy statistics use one label whatever the device, so device may be null here.
            page = "S31-\u7535\u91cf\u7edf\u8ba1";
            //定时模式
        } else if (name.equals("ModeTimingListActivity") && device != null) {
            // Uses the same product order as the socket page; a device matching none of the three
            // leaves null.
            if (ProductManager.getInstance().isCOCO(device)) {
                page = "COCO-\u65b0-\u6a21\u5f0f";
            } else if (ProductManager.getInstance().isS31(device)) {
                page = "S31-\u6a21\u5f0f";
            } else if (ProductManager.getInstance().isS20(device)) {
                page = "S20c-\u6a21\u5f0f";
            }

            // 小欧摄像头
        } else if (name.equals(VelravikDeviceVideoActivity.class.getSimpleName())) {
            page = "\u5c0f\u6b27\u6444\u50cf\u5934";
            // 萤石摄像头
        } else if (name.equals(YsCameraActivity.class.getSimpleName())) {
            page = "\u8424\u77f3\u6444\u50cf\u5934";
            // P2P摄像头
        } else if (name.equals(CameraActivity.class.getSimpleName())) {
            // Each camera page maps to its own label by class alone, without a device check.
            page = "P2P\u6444\u50cf\u5934";
            //单个灯
        } else if (name.equals(SingleLightActivity.class.getSimpleName()) && device != null) {
            //调光灯
            if (device.getDeviceType() == DeviceType.DIMMER) {
                // Single-light pages are split by device type; any type other than these three
                // leaves null.
                page = "\u8c03\u5149\u706f";
                //色温灯
            } else if (device.getDeviceType() == DeviceType.COLOR_TEMPERATURE_LAMP) {
                page = "\u8272\u6e29\u706f";
                //RGB
            } else if (device.getDeviceType() == DeviceType.RGB) {
                page = "RGB\u706f";
            }
        } else if (name.equals("MultipleLightActivity")) {
            // Matched by a literal name and labelled without a device check.
            page = "RGBW\u706f";
            //窗帘 控制盒
        } else if (name.equals(CurtainCommonActivity.class.getSimpleName())) {
            page = "\u7a97\u5e18\u3010\u63a7\u5236\u76d2\u3011";

        } else if (!name.equals(CurtainCommonActivity.class.getSimpleName())
                && !name.equals(CurtainCommonActivity.class.getSimpleName())) {
            //窗帘 百叶窗
            if (name.equals(CurtainCommonActivity.class.getSimpleName())) {
                page = "\u7a97\u5e18\u3010\u767e\u53f6\u7a97\u3011";

                //智能门锁 授权开锁
            } else if (name.equals("AuthLockResultActivity")) {
                // Matched by a string literal, like the other pages whose classes are not
                // referenced here.
                page = "\u667a\u80fd\u95e8\u9501-\u6388\u6743\u5f00\u9501";
                //开锁记录
            } else if (name.equals(LockRecordActivity.class.getSimpleName())) {
                page = "\u5f00\u9501\u8bb0\u5f55";
                //温湿度设备
            } else if (name.equals(TemperatureAndHumidityActivity.class.getSimpleName()) && device != null) {
                // Only the temperature and humidity sensor types get a label; any other device on
                // this page leaves null.
                if (device.getDeviceType() == DeviceType.TEMPERATURE_SENSOR) {
                    page = "\u6e29\u5ea6\u63a2\u6d4b\u5668";
                } else if (device.getDeviceType() == DeviceType.HUMIDITY_SENSOR) {
                    page = "\u6e7f\u5ea6\u63a2\u6d4b\u5668";
                }
                //记录
            } else if (name.equals(SensorStatusRecordActivity.class.getSimpleName()) && device != null) {
                // Six sensor types are checked in order, each with its own label. Every other
                // device type, including any type added later, gets the final else label.
                if (device.getDeviceType() == DeviceType.CO_SENSOR) {
                    // 一氧化碳传感器
                    page = "\u4e00\u6c27\u5316\u78b3\u62a5\u8b66\u5668-\u67e5\u770b\u8bb0\u5f55";
                } else if (device.getDeviceType() == DeviceType.FLAMMABLE_GAS) {
                    //可燃气
                    page = "\u53ef\u71c3\u6c14\u4f53\u62a5\u8b66\u5668-\u67e5\u770b\u8bb0\u5f55";
                } else if (device.getDeviceType() == DeviceType.WATER_SENSOR) {
                    // 水浸
                    page = "\u6c34\u6d78\u63a2\u6d4b\u5668-\u67e5\u770b\u8bb0\u5f55";
                } else if (device.getDeviceType() == DeviceType.SMOKE_SENSOR) {
                    //烟感
                    page = "\u70df\u96fe\u62a5\u8b66\u5668-\u67e5\u770b\u8bb0\u5f55";
                } else if (device.getDeviceType() == DeviceType.SOS_SENSOR) {
                    //紧急按钮
                    page = "\u7d27\u6025\u6309\u94ae-\u67e5\u770b\u8bb0\u5f55";
                } else if (device.getDeviceType() == DeviceType.INFRARED_SENSOR) {
                    // 人体传感器
                    page = "\u4eba\u4f53\u4f20\u611f\u5668-\u67e5\u770b\u8bb0\u5f55";
                } else {
                    // 门磁传感器
                    page = "\u95e8\u7a97\u4f20\u611f\u5668-\u67e5\u770b\u8bb0\u5f55";
                }
                //晾衣架
            } else if (name.equals("ClotheShorseActivity")) {
                // Matched by a string literal, with no device needed.
                page = "\u667e\u8863\u67b6";
                // 智能音响 我的音乐
            } else if (name.equals(HMMusicActivity.class.getSimpleName())) {
                // The music screen and the playback fragment each map by class alone.
                page = "\u667a\u80fd\u97f3\u54cd-\u6211\u7684\u97f3\u4e50";
                // 智能音响 播放页面
            } else if (name.equals(HMSongPlayFragment.class.getSimpleName())) {
                page = "\u667a\u80fd\u97f3\u54cd-\u64ad\u653e\u8be6\u60c5";
            }
        } else {
            //窗帘 百分比
            page = "\u7a97\u5e18\u3010\u767e\u5206\u6bd4\u3011";
        }
        // Returns the chosen label, or null when no branch assigned one.
        return page;
    }

}
