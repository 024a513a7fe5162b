/*
 * Drives the timing-editing screen by choosing one IStrategy for the device and feeding it views,
 * the old timing, the timing type and an action. setDevice picks the strategy from the device
 * type, and setLayout hands that strategy the containers it fills. setTimingAction completes the
 * action for the current timing type and then passes the old timing, the type and the action to
 * the strategy in that order. Strategies report the user's choice through the
 * IOnSetActionListener, which the strategy receives only when setDevice runs. Calls must come in
 * this order: setOnSetActionListener, then setDevice, then setLayout, then setOldTiming, setScene
 * and setTimingType, and finally setTimingAction.
 */
package com.zenlavex.homemate.device.timing;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.timing.strategy.IOnSetActionListener;
import com.zenlavex.homemate.device.timing.strategy.IStrategy;
import com.zenlavex.homemate.device.timing.strategy.OnOffStrategy;
import com.zenlavex.homemate.device.timing.strategy.OneActionStrategy;
import com.zenlavex.homemate.device.timing.strategy.OpenCloseStrategy;
import com.zenlavex.homemate.device.timing.strategy.SingleActionStrategy;
import com.zenlavex.homemate.device.timing.strategy.XinFengStrategy;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.DeviceTool;

/**
 * 定时上下文
 */
public class TimingContext {
    /**
     * Picks the branch in setTimingAction that completes the action. Values other than 0, 3 and 4
     * pass the action through unchanged, even when it is null.
     */
    private int mTimingType;
    private Activity activity;
    private Device mDevice;
    /**
     * Passed to the strategy on each setTimingAction. OnOffStrategy reads the AC panel values from
     * it in preference to the stored device status.
     */
    private Timing oldTiming;
    /**
     * Read only for timing type 3, so it must be set before setTimingAction in that case.
     */
    private Scene mScene;
    /**
     * Stays null until setDevice runs. setTimingAction does nothing while it is null, but
     * setLayout calls it without a check.
     */
    private IStrategy mStrategy;
    private IOnSetActionListener listener;

    public TimingContext(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置旧定时
     *
     * @param oldTiming
     */
    public void setOldTiming(Timing oldTiming) {
        this.oldTiming = oldTiming;
    }

    /**
     * 设置情景
     *
     * @param scene
     */
    public void setScene(Scene scene) {
        this.mScene = scene;
    }

    /**
     * 设置设备
     *
     * @param device
     */
    public void setDevice(Device device) {
        // Each call builds a new strategy, so setLayout and setTimingAction must be repeated
        // afterwards to give it views and an action.
        mDevice = device;
        allotStrategy(device);
    }

    /**
     * 设置定时类型
     * <p/>
     * 0 设备，3 情景，4 安防
     *
     * @param timingType
     */
    public void setTimingType(int timingType) {
        this.mTimingType = timingType;
    }

    /**
     * 设置定时操作
     *
     * @param action
     */
    public void setTimingAction(Action action) {
        if (mStrategy != null) {
            if (mTimingType == 0) {
                if (action == null) {
                    // With no action supplied, a default is built from the stored status. If
                    // BindTool returns null, the strategy receives null.
                    DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDevice.getDeviceId());
                    action = BindTool.getDefaultAction(mDevice, deviceStatus, 0);
                }
                if (action != null) {
                    // The name is generated only when it is empty, so a name the caller set is
                    // kept.
                    if (TextUtils.isEmpty(action.getActionName())) {
                        action.setActionName(DeviceTool.getActionName(activity, action));
                    }
                    // uid and deviceId are always overwritten from the current device, whatever
                    // the incoming action held.
                    action.setUid(mDevice.getUid());
                    action.setDeviceId(mDevice.getDeviceId());
                }
            } else if (mTimingType == 3) {
                if (action == null) {
                    action = new Action();
                }
                // For a scene timing the action carries the family id as uid and the scene number
                // as deviceId, so setScene must have been called.
                action.setUid(mScene.getFamilyId());
                action.setDeviceId(mScene.getSceneNo());
                action.setCommand("scene control");
            } else if (mTimingType == 4) {
                if (action == null) {
                    action = new Action();
                }
            }
            // setOldTimig comes first because OnOffStrategy's setTimingType builds its AC panel
            // state from the old timing. That state is then read by setAction.
            mStrategy.setOldTimig(oldTiming);
            mStrategy.setTimingType(mTimingType);//这句代码要在mStrategy.setAction(action)之前。
            mStrategy.setAction(action);
        }
    }

    /**
     * 设置控件
     *
     * @param llCustomGroup
     * @param llActionSwitch
     * @param llActionCustom
     */
    public void setLayout(LinearLayout llCustomGroup, LinearLayout llActionSwitch, ViewGroup llActionCustom) {
        // The strategy creates its switch or action view in addActionView, and setAction writes to
        // that view. SingleActionStrategy's setTimingType also uses the action layout, so this
        // call must come before setTimingAction.
        mStrategy.setExtraLayout(llCustomGroup);
        mStrategy.setActionLayout(llActionSwitch);
        mStrategy.addActionView(llActionCustom);
    }

    /**
     * 设置定时选择动作监听
     *
     * @param listener
     */
    public void setOnSetActionListener(IOnSetActionListener listener) {
        // Stored here but handed to a strategy only inside allotStrategy. Setting it after
        // setDevice leaves the current strategy without a listener.
        this.listener = listener;
    }

    /**
     * 根绝设备类型获取控件类型{@link #isOnOffSwitchView(Device)} ,{@link #isOneActionView(Device)}. {@link #isOpenCloseSwitchView(Device)}.
     * {@link #isXinFengActionView(Device)}分配策略{@link OnOffStrategy}, {@link OneActionStrategy}, {@link OpenCloseStrategy},
     * {@link XinFengStrategy}, {@link SingleActionStrategy}.
     *
     * @param device
     */
    private void allotStrategy(Device device) {
        // The first matching check wins. For example, RF_SWITCH_NO_STATUS gets OneActionStrategy.
        // A VRV AC panel, or a null device, matches none of the checks and gets
        // SingleActionStrategy.
        if (isOnOffSwitchView(device)) {//RGB和空调开关
            mStrategy = new OnOffStrategy(activity);
        } else if (isOpenCloseSwitchView(device)) {//RFson
            mStrategy = new OpenCloseStrategy(activity);
        } else if (isOneActionView(device)) {//一路单火线情景
            mStrategy = new OneActionStrategy(activity);
        } else if (isXinFengActionView(device)) {//心锋新风模式
            mStrategy = new XinFengStrategy(activity);
        } else {//其它
            mStrategy = new SingleActionStrategy(activity);
        }
        mStrategy.setDevice(device);
        mStrategy.setActionListener(listener);
    }

    /**
     * 是否是开关控制
     *
     * @param device 设备{@link Device}
     * @return true 是
     */
    private boolean isOnOffSwitchView(Device device) {
        boolean result = false;
        if (device != null) {
            int deviceType = device.getDeviceType();
            // Because && binds tighter than ||, the VRV exclusion applies only to AC_PANEL. Every
            // other listed type matches regardless of VRV.
            if (deviceType == DeviceType.AC_PANEL && !ProductManager.isVrvAc(device) ||
                    deviceType == DeviceType.COCO ||
                    deviceType == DeviceType.S20 ||
                    deviceType == DeviceType.DISTRIBUTION_BOX ||
                    deviceType == DeviceType.DISTRIBUTION_BOX_V2 ||
                    deviceType == DeviceType.OUTLET ||
                    deviceType == DeviceType.LAMP ||
                    deviceType == DeviceType.SINGLE_FIRE_SWITCH ||
                    deviceType == DeviceType.SWITCH_RELAY ||
                    deviceType == DeviceType.RF_SWITCH_STATUS ||
                    deviceType == DeviceType.YILIN_FLOOR_HEAT) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 单一情景控制
     *
     * @param device 设备{@link Device}
     * @return true 就是
     */
    private boolean isOneActionView(Device device) {
        boolean result;
        if (device != null) {
            int deviceType = device.getDeviceType();
            if (deviceType == DeviceType.RF_SWITCH_NO_STATUS) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 心峰操作
     *
     * @param device 设备{@link Device}
     * @return true 是
     */
    private boolean isXinFengActionView(Device device) {
        boolean result;
        if (device != null) {
            int deviceType = device.getDeviceType();
            if (deviceType == DeviceType.XINFENG_PANEL) {
                result = true;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 是否是开关控制
     *
     * @param device 设备{@link Device}
     * @return true 就是
     */
    private boolean isOpenCloseSwitchView(Device device) {
        boolean result = false;
        if (device != null) {
            int deviceType = device.getDeviceType();
            // Both conditions are required: an RFSon product of one of these four curtain types. A
            // curtain that is not RFSon falls through to SingleActionStrategy.
            if (ProductManager.isRFSonDevice(device)) {
                if (deviceType == DeviceType.CURTAIN_PERCENT ||
                        deviceType == DeviceType.ROLLER_SHUTTERS ||
                        deviceType == DeviceType.SLIDING_PANEL ||
                        deviceType == DeviceType.VERTICAL_WINDOW_SHADES) {
                    result = true;
                }
            }
        }
        return result;
    }
}
