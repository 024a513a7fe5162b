package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.util.ClickUtil;

/**
 * 设备（包括除空调面板外的红外家电）控制
 *
 * @category com.zenlavex.homemate.api
 */
public class DeviceControlApi extends ZenlavexApi {

    /**
     * Each call builds its own instance, so every caller's listener receives the reply to its own
     * request; the instance stops listening once that reply has come.
     */
    private static ControlDevice newControlDevice() {
        return new ControlDevice(context) {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int errorCode) {
                stopControl();
            }
        };
    }

    /**
     * 打开设备
     *
     * @param uid       网关帐号
     * @param deviceId  设备Id
     * @param sort      延时时间
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void deviceOpen(String uid, String deviceId,int sort,BaseResultListener listener) {
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.on(uid,deviceId,sort);
    }

    /**
     * 关闭设备
     *
     * @param uid       网关帐号
     * @param deviceId  设备Id
     * @param sort      延时时间
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void deviceClose(String uid,String deviceId,int sort,BaseResultListener listener){
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        // A fixed 1 is passed as the extra argument for off, the same value that lock() passes.
        controlDevice.off(uid,deviceId,1,sort);
    }

    /**
     * 调光
     *
     * @param uid     网关帐号
     * @param deviceId   设备Id
     * @param brightness 亮度
     * @param needFaster 是否需要回报
     * @param listener   api回调监听器
     */
    public static void dimmingLight(String uid, String deviceId,
                                     int brightness, boolean needFaster, BaseResultListener listener) {
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.dimmingLight(uid, deviceId, brightness, needFaster);
    }

    /**
     * 色温
     *
     * @param uid     网关帐号
     * @param deviceId   设备Id
     * @param cold
     * @param hot
     * @param brightness
     * @param needFaster 是否需要回报
     * @param listener   api回调监听器
     */
    public static void colorTempLight(String uid, String deviceId,
                                     int cold,int hot,int brightness, boolean needFaster, BaseResultListener listener) {
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.colorTempLight(uid, deviceId, cold, hot, brightness, needFaster);
    }


    /**
     * rgb灯泡操作
     *
     * @param uid     网关帐号
     * @param deviceId   设备Id
     * @param r 红色
     * @param g 绿
     * @param b 蓝
     * @param needFaster 是否需要回报
     * @param listener   api回调监听器
     */
    public static void rgbLight(String uid, String deviceId,
                                      int r,int g,int b, boolean needFaster, BaseResultListener listener) {
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.rgbLight(uid, deviceId,  r, g, b, needFaster);
    }

    /**
     * 开锁
     *
     * @param uid       网关帐号
     * @param deviceId  设备Id
     * @param sort      延时时间
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void unlock(String uid, String deviceId,int sort,BaseResultListener listener) {
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        // Unlock passes 0 and lock passes 1 in the same argument position.
        controlDevice.unlock(uid,deviceId, 0,sort);
    }

    /**
     * 关锁
     *
     * @param uid       网关帐号
     * @param deviceId  设备Id
     * @param sort      延时时间
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void lock(String uid,String deviceId,int sort,BaseResultListener listener){
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.lock(uid,deviceId,1,sort);
    }

    /**
     * 转换
     *
     * @param uid       网关帐号
     * @param deviceId  设备Id
     * @param sort      延时时间
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void toggle(String uid,String deviceId,int sort,BaseResultListener listener){
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.toggle(uid,deviceId,sort);
    }

    /**
     * 窗帘打开
     *
     * @param uid       网关帐号
     * @param deviceId  设备Id
     * @param progress  进度
     * @param sort      延时时间
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void curtainOpen(String uid, String deviceId, int progress,
                                   int sort, BaseResultListener listener) {
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.curtainOpen(uid,deviceId,progress,sort);
    }

    /**
     * 窗帘停止
     *
     * @param uid       网关帐号
     * @param deviceId  设备Id
     * @param sort      延时时间
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void curtainStop(String uid, String deviceId, int sort, BaseResultListener listener) {
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.curtainStop(uid,deviceId,sort);
    }

    /**
     * 窗帘关闭
     *
     * @param uid       网关帐号
     * @param deviceId  设备Id
     * @param progress  进度
     * @param sort      延时时间
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void curtainClose(String uid, String deviceId, int progress,
                                    int sort, BaseResultListener listener) {
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.curtainClose(uid,deviceId,progress,sort);
    }

    /**
     * 控制情景
     *
     * @param mainUid  网关帐号
     * @param sceneId  情景id
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void controlScene(String mainUid, int sceneId, BaseResultListener listener) {
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.controlScene(mainUid,sceneId);
    }

    /**
     * 布防
     *
     * @param uid      网关帐号
     * @param sort     延时时间
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void allArm(String uid, int sort, BaseResultListener listener) {
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.allArm(uid,sort);
    }

    /**
     * 布防(对单个设备)
     *
     * @param uid      网关帐号
     * @param deviceId 设备Id
     * @param sort     延时时间
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void arm(String uid, String deviceId, int sort, BaseResultListener listener) {
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.arm(uid,  deviceId, sort);
    }

    /**
     * 撤防
     *
     * @param uid      网关帐号
     * @param sort     延时时间
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void allDisarm(String uid, int sort, BaseResultListener listener) {
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.allDisarm(uid,sort);
    }

    /**
     * 撤防（对单个设备）
     *
     * @param uid      网关帐号
     * @param deviceId 设备Id
     * @param sort     延时时间
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void disarm(String uid, String deviceId, int sort, BaseResultListener listener) {
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.disarm(uid, deviceId,sort);
    }

    /**
     * 红外码控制
     *
     * @param uid      网关帐号
     * @param deviceId 设备Id
     * @param control  控制命令
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void irControl(String uid, String deviceId, String control, BaseResultListener listener) {
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.irControl(uid,deviceId,control);
    }

    /**
     * 通用控制命令
     *
     * @param uid         网关帐号
     * @param deviceId    设备Id
     * @param control     控制命令
     * @param temperature value1
     * @param windLevel   value2
     * @param model       value3
     * @param servalOne   value4
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void commonControl(String userName, String uid, String deviceId, String control,
                                     int temperature, int windLevel, int model, int servalOne, BaseResultListener listener) {

        ControlDevice controlDevice = newControlDevice();

        controlDevice.setEventDataListener(listener);
        // Values are sent as given, with no bit packing, unlike the AcPanelApi setters.
        controlDevice.acControl(userName, uid,
                deviceId,
                control,
                temperature, windLevel, model, servalOne);
    }

    /**
     * 指定设备以闪动指示
     *
     * @param uid         网关账户
     * @param deviceId    设备Id
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void identify(String uid, String deviceId, BaseResultListener listener) {
        ControlDevice controlDevice = newControlDevice();
        controlDevice.setEventDataListener(listener);
        controlDevice.identify(uid,deviceId);
    }

    /**
     * All in one 控制
     *
     * @param uid           uid
     * @param deviceId      deviceId
     * @param freq          freq
     * @param pluseNum      pluseNum
     * @param pluseData     pluseData
     * @param isChangeChannel 是否需要变换控制通道
     * @param listener      listener
     */
    public synchronized static void allOneControl(String uid, String deviceId, int freq, int pluseNum, String pluseData,
            final boolean isChangeChannel,
            final BaseResultListener listener) {

        // a repeated click within 1s is reported as a fast-double-click result instead of being sent
        if (ClickUtil.isFastDoubleClick(1000) && !isChangeChannel) {
            // The listener must not be null here, because it is called directly. Result 368 with
            // command 15 marks a click that was rejected.
            listener.onResultReturn(new BaseEvent(Cmd.VIHOME_CMD_CD, 0L, ErrorCode.CLICK_FAST));
        } else {

            // The method is synchronized, so the click check and the send happen together for this
            // class. Other static methods here are not synchronized.
            ControlDevice controlDevice = newControlDevice();
            controlDevice.setEventDataListener(listener);
            controlDevice.alloneControl(uid, deviceId, freq, pluseNum, pluseData);
        }
    }

    /**
     * 串口/RF设备控制
     *
     * @param userName userName
     * @param uid      uid
     * @param deviceId deviceId
     * @param listener listener
     */
    public static void controlRfDevice(String userName, String uid,
                                       String deviceId, String control, int value1, int value2, int value3,
                                       int value4, int sort, BaseResultListener listener) {

        // Unlike allOneControl this has no bypass, so every second call within 1s is rejected and
        // the listener must be non-null.
        if (ClickUtil.isFastDoubleClick(1000)) {
            listener.onResultReturn(new BaseEvent(Cmd.VIHOME_CMD_CD, 0L, ErrorCode.CLICK_FAST));
        } else {
            ControlDevice controlDevice = newControlDevice();
            controlDevice.setEventDataListener(listener);
            // The trailing false, 1, 1 are fixed for every RF or serial control call.
            controlDevice.startControlDevice(userName, uid,
                    deviceId, control, value1, value2, value3, value4, sort, false, 1, 1);
        }
    }
}
