/*
 * Drives one page of a coloured light, either against the real device or against an Action being
 * edited. init must be called before the other methods, since every path checks the mDevice or
 * mAction it sets. State flows in from onDeviceStatusChanged, refreshState or restoreAction, all
 * through dispatch to whichever listener interfaces the view implements. Commands flow out from
 * the brightness, toggle and colour methods to a lazily built ControlDevice, or into mAction when
 * mIsAction is set. Failures come back through notifyResult.
 */
package com.zenlavex.homemate.device.light.colorfullight;

import android.content.Context;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.Theme;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.ThemeManager;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.listener.DeviceStatusListener;
import com.zenlavex.homemate.model.RequestCallback;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 彩灯一页（彩光、色温、主题）的控制：把设备状态（或正在编辑的动作）交给页面，把页面的操作发给设备。
 * 编辑动作时（isAction）操作只改动作，不控制设备。
 * The page gets the state through ColorfulLightContract.OnColorValueListener (colour page) or
 * ColorfulLightCallbacks.OnColorValueListener (temperature and theme pages), whichever it is.
 */
public class ColorfulLightPresenter implements DeviceStatusListener {
    /**
     * 拖动亮度时两次控制的最小间隔
     */
    private static final long DRAG_INTERVAL_MS = 300;
    /**
     * Value of the state or moving argument that marks an intermediate drag event; any other value
     * counts as final.
     */
    private static final int STATE_DRAGGING = 1;

    private final Context mContext;
    private final Object mView;
    private Device mDevice;
    private Action mAction;
    private int mMode;
    private boolean mIsAction;
    private ControlDevice mControlDevice;
    private RequestCallback mThemeRequest;
    /**
     * Time of the last control sent by setBrightness or the temperature controlColor; the two
     * share it, so a drag on one also throttles the other within 300 ms.
     */
    private long mLastDragControlTime;

    public ColorfulLightPresenter(Context context, Object view) {
        // Keeps the application context so the long-lived control objects do not hold the page's
        // context; a null context stays null.
        mContext = context != null ? context.getApplicationContext() : null;
        mView = view;
    }

    public void init(Device device, Action action, int mode, boolean isAction) {
        mDevice = device;
        mAction = action;
        mMode = mode;
        mIsAction = isAction;
    }

    /**
     * Built once on first use and reused; only non-success results reach the page, success is
     * silent.
     */
    private ControlDevice getControlDevice() {
        if (mControlDevice == null) {
            mControlDevice = new ControlDevice(mContext) {
                @Override
                public void onControlDeviceResult(String uid, String deviceId, int result) {
                    if (result != ErrorCode.SUCCESS) {
                        notifyResult(result);
                    }
                }
            };
        }
        return mControlDevice;
    }

    /**
     * Pages implementing the callbacks interface handle the error themselves; any other view gets
     * a toast.
     */
    private void notifyResult(int result) {
        if (mView instanceof ColorfulLightCallbacks.OnColorValueListener) {
            ((ColorfulLightCallbacks.OnColorValueListener) mView).onResult(result);
        } else {
            ToastUtil.showError(result);
        }
    }

    @Override
    public void onDeviceStatusChanged(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        // Reports for other devices, or those arriving before init, are dropped by comparing
        // device ids.
        if (mDevice == null || device == null || deviceStatus == null
                || mDevice.getDeviceId() == null || !mDevice.getDeviceId().equals(device.getDeviceId())) {
            return;
        }
        // Passed as reported=true so the colour page can avoid overwriting a value being edited.
        dispatch(deviceStatus.getValue1(), deviceStatus.getValue2(), deviceStatus.getValue3(), deviceStatus.getValue4(),
                deviceStatus.getAlarmType(), true);
    }

    /**
     * 把当前状态交给页面：编辑动作时为动作的值，否则为设备保存的状态
     */
    public void refreshState() {
        // While an action is being edited, the saved device status is ignored entirely.
        if (mIsAction && mAction != null) {
            restoreAction();
            return;
        }
        if (mDevice != null) {
            DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDevice.getDeviceId());
            if (deviceStatus != null) {
                dispatch(deviceStatus.getValue1(), deviceStatus.getValue2(), deviceStatus.getValue3(), deviceStatus.getValue4(),
                        deviceStatus.getAlarmType(), false);
            }
        }
    }

    /**
     * 把正在编辑的动作交给页面
     */
    public void restoreAction() {
        if (mAction != null) {
            // For an action alarmType is always 0 and reported is false.
            dispatch(mAction.getValue1(), mAction.getValue2(), mAction.getValue3(), mAction.getValue4(), 0, false);
        }
    }

    private void dispatch(int value1, int value2, int value3, int value4, int alarmType, boolean reported) {
        if (mView instanceof ColorfulLightContract.OnColorValueListener) {
            // value3 above 100 is a colour temperature, otherwise a saturation: value3 80 gives
            // mode 0 (colour), 150 gives mode 1. A view implementing both interfaces receives both
            // calls.
            int mode = value3 <= 100 ? 0 : 1;
            ((ColorfulLightContract.OnColorValueListener) mView).applyState(value1, value2, value3, value4, mode, reported);
        }
        if (mView instanceof ColorfulLightCallbacks.OnColorValueListener) {
            ((ColorfulLightCallbacks.OnColorValueListener) mView).onColorValueChanged(value1, value2, value3, value4, alarmType, reported);
        }
    }

    /**
     * 亮度（0-120）。state 1 表示还在拖动：拖动中的控制至多每300毫秒发一次，松手（0）时总会发出
     */
    public void setBrightness(int level, int state) {
        // Action editing only records the level; nothing is sent and the page is not refreshed.
        if (mIsAction) {
            if (mAction != null) {
                mAction.setValue2(level);
            }
            return;
        }
        if (mDevice == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: a drag event at 0 ms is sent, one at 200 ms is dropped, one at 350 ms is sent;
        // a release with state 0 at 360 ms is sent anyway and restarts the timer.
        if (state == STATE_DRAGGING && now - mLastDragControlTime < DRAG_INTERVAL_MS) {
            return;
        }
        mLastDragControlTime = now;
        getControlDevice().dimmingLight(mDevice.getUid(), mDevice.getDeviceId(), level, true);
    }

    /**
     * 开关（彩光页的中心按钮）
     */
    public void toggleOnOff() {
        if (mIsAction) {
            if (mAction != null) {
                // Flips between 0 (on) and 1 (off) and redisplays the action, since no device
                // report will follow.
                mAction.setValue1(mAction.getValue1() == 0 ? 1 : 0);
                restoreAction();
            }
            return;
        }
        if (mDevice != null) {
            getControlDevice().toggle(mDevice.getUid(), mDevice.getDeviceId());
        }
    }

    /**
     * 开关（色温页的中心按钮）
     */
    public void toggleSwitch() {
        toggleOnOff();
    }

    public void controlHue(String command, int hue, int dutyCycle) {
        controlColor(command, hue, dutyCycle, 0);
    }

    /**
     * The argument order differs from controlHue, but both end up as the same call with no delay.
     */
    public void controlDutyCycle(String command, int dutyCycle, int hue) {
        controlColor(command, hue, dutyCycle, 0);
    }

    /**
     * 彩光：色调hue、饱和度dutyCycle，亮度取当前的
     *
     * @param delay 延时（秒）
     */
    public void controlColor(String command, int hue, int dutyCycle, int delay) {
        if (mIsAction) {
            if (mAction != null) {
                mAction.setCommand(command);
                // Saturation goes to value3 and hue to value4, the same slots the device status
                // uses.
                mAction.setValue3(dutyCycle);
                mAction.setValue4(hue);
            }
            return;
        }
        if (mDevice == null) {
            return;
        }
        // Brightness comes from the saved status (120 if there is none) and is raised to at least
        // 5: a saved level of 2 is sent as 5.
        getControlDevice().startControlDevice(UserCache.getCurrentUserName(mContext), mDevice.getUid(), mDevice.getDeviceId(),
                command, 0, Math.max(5, getCurrentLevel()), dutyCycle, hue, delay, true, 1, 1);
    }

    /**
     * 色温：亮度level，色温value3与value4（色环上的半边）
     *
     * @param moving    色温盘回调的状态（1 还在转动）
     * @param fromPreset true 为点了收藏的色温
     */
    public void controlColor(String command, int level, int value3, int value4, int moving, boolean fromPreset) {
        if (mIsAction) {
            if (mAction != null) {
                mAction.setCommand(command);
                mAction.setValue2(level);
                mAction.setValue3(value3);
                mAction.setValue4(value4);
            }
            return;
        }
        if (mDevice == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Taps on a saved temperature always go through; only intermediate turns of the dial are
        // throttled.
        if (moving == STATE_DRAGGING && !fromPreset && now - mLastDragControlTime < DRAG_INTERVAL_MS) {
            return;
        }
        mLastDragControlTime = now;
        // The level is raised to at least 5, as in the colour variant, and the delay is always 0
        // here.
        getControlDevice().startControlDevice(UserCache.getCurrentUserName(mContext), mDevice.getUid(), mDevice.getDeviceId(),
                command, 0, Math.max(5, level), value3, value4, 0, true, 1, 1);
    }

    private int getCurrentLevel() {
        // Only reached from controlColor after mDevice was checked non-null.
        DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(mDevice.getDeviceId());
        return deviceStatus != null ? deviceStatus.getValue2() : 120;
    }

    /**
     * 播放主题：把主题的设置（ColorConverter.convertTheme）发给设备
     */
    public void controlTheme(JSONObject themeSetting) {
        if (mDevice == null || themeSetting == null) {
            return;
        }
        // The request callback is created once; like control results, only failures are reported.
        if (mThemeRequest == null) {
            mThemeRequest = new RequestCallback() {
                @Override
                public void onResult(BaseEvent event) {
                    if (event.getResult() != ErrorCode.SUCCESS) {
                        notifyResult(event.getResult());
                    }
                }
            };
        }
        mThemeRequest.sendThemeSetting(mContext, mDevice, themeSetting);
    }

    public List<Theme> getThemes() {
        if (mDevice == null) {
            // Before init there is no device, so an empty list is returned instead of querying
            // ThemeManager.
            return new ArrayList<>();
        }
        return ThemeManager.getInstance().getThemes(mDevice.getDeviceId());
    }

    /**
     * 停止等待控制结果（离开页面或确认、取消动作时）
     */
    public void stop() {
        // Each object exists only once a control or theme has been sent, so each is checked
        // separately.
        if (mControlDevice != null) {
            mControlDevice.stopControl();
        }
        if (mThemeRequest != null) {
            mThemeRequest.stopProcessResult();
        }
    }

    public void stopControl() {
        stop();
    }
}
