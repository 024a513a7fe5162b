/*
 * Base fragment for light control. It turns user input into throttled device commands and keeps
 * the UI in step with device reports and command results. Subclasses call a sendControlMessage
 * overload, which queues one MSG_DEVICE_CONTROL on mHandler after a short delay, and the handler
 * picks the RGB, dimmer or colour-temperature command by device type. A final command
 * (isNeedBackReport true) also arms a 15-second MSG_REFRESH_DEVICE_STATUS. That timer and isMoving
 * together decide, through isRefreshStatus, whether reports may redraw the whole UI. onCreate must
 * run before any send, because it sets uid, deviceId and controlDevice.
 */
package com.zenlavex.homemate.device.light;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;

public abstract class BaseLightControlFragment extends BaseFragment implements OnPropertyReportListener {
    //单位毫秒
    public static final int TIME_DELAY_CONTROL = 30;
    protected static final int MSG_REFRESH_DEVICE_STATUS = 11;
    protected static final int MSG_DEVICE_CONTROL = 12;

    protected DeviceStatusDao mDeviceStatusDao = DeviceStatusDao.getInstance();
    protected Context mContext;
    /**
     * True while a seek bar is being dragged. While it is set, command results are ignored and
     * isRefreshStatus returns false, so incoming data does not move the slider under the finger.
     */
    protected volatile boolean isMoving;
    protected String rgbDeviceId;
    protected String deviceId;
    protected String uid;
    protected ControlDevice controlDevice;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = ViHomeProApp.getContext();
        device = (Device) getArguments().getSerializable("device");
        // The on/off click uses this to look up the light delay setting, and it is null when the
        // argument is absent.
        rgbDeviceId = getArguments().getString("key_rgb_device_id");
        // Without a device, uid and deviceId stay null.
        if (device != null) {
            deviceId = device.getDeviceId();
            uid = device.getUid();
        }
        // Registers this fragment for device reports, and onDestroy undoes the registration.
        PropertyReport.getInstance(this.getActivity().getApplicationContext()).registerPropertyReport(this);//注册设备上报监听
        initControl();
    }

    private void initControl() {
        controlDevice = new ControlDevice(ViHomeProApp.getContext()) {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {
                dismissDialog();
                // A result that arrives mid-drag is dropped so it cannot reset controls the user
                // is moving.
                if (isMoving) {
                    return;
                }
                switch (result) {
                    // On a timeout or no response, the switch is redrawn from the stored status
                    // value1, which undoes any change drawn before sending.
                    case ErrorCode.TIMEOUT:
                    case ErrorCode.TIMEOUT_CD:
                    case ErrorCode.ZIGBEE_DEVICE_CONTROL_NOT_RESPONSE:
                        DeviceStatus deviceStatus = mDeviceStatusDao.selDeviceStatus(deviceId);
                        if (deviceStatus != null) {
                            initSwithStatus(deviceStatus.getValue1());
                        }
                        break;
                    case ErrorCode.SUCCESS:
                        break;
                    // Any other error code redraws everything through initStatus and shows the
                    // toast for that code.
                    default:
                        initStatus();
                        ToastUtil.toastError(result);
                        break;
                }
            }
        };
    }

    /**
     * 初始化数据
     */
    protected abstract void initStatus();

    /**
     * 初始化开关按钮状态
     */
    protected abstract void initSwithStatus(int value1);

    /**
     * Built with the default constructor, so it runs on the looper of the thread that creates the
     * fragment, and it carries both the delayed control sends and the delayed full refresh.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            int what = msg.what;
            MyLogger.jLog().d("what=" + what);
            switch (what) {
                case MSG_DEVICE_CONTROL:
                    int value1 = msg.arg1;
                    int deviceType = device.getDeviceType();
                    // Reads back the isNeedBackReport flag that sendControlMessage stored under
                    // this key, and passes it to the command.
                    boolean isNeedBackReport = msg.getData().getBoolean("noProcess");
                    switch (deviceType) {
                        case DeviceType.RGB:
                            int value2 = msg.arg2;
                            // RGB messages must come from the three-value overload, because value3
                            // is read by unboxing obj.
                            int value3 = (int) msg.obj;
                            controlDevice.rgbLight(uid, deviceId, value1, value2, value3, isNeedBackReport);
                            break;
                        case DeviceType.DIMMER:
                            controlDevice.dimmingLight(uid, deviceId, value1, isNeedBackReport);
                            break;
                        case DeviceType.COLOR_TEMPERATURE_LAMP:
                            int value5 = msg.arg2;
                            controlDevice.colorTempLight(uid, deviceId, 0, value1, value5, isNeedBackReport);
                            break;
                    }
                    break;
                case MSG_REFRESH_DEVICE_STATUS:
                    initStatus();
                    break;
            }
        }
    };


    public void sendControlMessage(int value1, int value2, boolean isNeedBackReport) {
        Message msg = mHandler.obtainMessage(MSG_DEVICE_CONTROL);
        msg.arg1 = value1;
        msg.arg2 = value2;
        sendControlMessage(msg, isNeedBackReport);
    }

    public void sendControlMessage(int value1, boolean isNeedBackReport) {
        Message msg = mHandler.obtainMessage(MSG_DEVICE_CONTROL);
        msg.arg1 = value1;
        sendControlMessage(msg, isNeedBackReport);
    }

    public void sendControlMessage(int value1, int value2, int value3, boolean isNeedBackReport) {
        Message msg = mHandler.obtainMessage(MSG_DEVICE_CONTROL);
        msg.arg1 = value1;
        msg.arg2 = value2;
        msg.obj = value3;
        sendControlMessage(msg, isNeedBackReport);
    }

    /**
     * Keeps at most one control message pending. An intermediate value (false) is dropped while
     * one is queued, and a final value (true) replaces the queued one. For example, drag values 60
     * then 62 inside 30 ms send only 60, but a release at 64 removes any queued value and sends
     * 64.
     */
    protected void sendControlMessage(Message msg, boolean isNeedBackReport) {
        if (mHandler.hasMessages(MSG_DEVICE_CONTROL)) {
            if (!isNeedBackReport) {
                return;
            }
            mHandler.removeMessages(MSG_DEVICE_CONTROL);
        }
        // getData creates the bundle if the message has none, so the flag is added next to any
        // existing data.
        Bundle bundle = msg.getData();
        bundle.putBoolean("noProcess", isNeedBackReport);
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, TIME_DELAY_CONTROL);
        // Only final values push the full refresh back to 15 seconds from now.
        if (isNeedBackReport) {
            sendDelayRefreshStatusMessage();
        }
    }

    protected void sendDelayRefreshStatusMessage() {
        // Cancelling first keeps a single refresh pending, and each final send restarts the
        // 15-second window.
        cancelDelayRefreshMessage();
        MyLogger.jLog().d();
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_DEVICE_STATUS, 15000L);
    }

    protected void cancelDelayRefreshMessage() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_REFRESH_DEVICE_STATUS);
        }
    }

    protected boolean isRefreshStatus() {
        // Full redraws are allowed only when no drag is in progress and no refresh is pending,
        // that is, not within 15 seconds of a final send. Reports in that window therefore do not
        // redraw the controls over the value just sent.
        return !isMoving && !mHandler.hasMessages(MSG_REFRESH_DEVICE_STATUS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PropertyReport.getInstance(mAppContext).unregisterPropertyReport(this);
        if (controlDevice != null) {
            controlDevice.stopControl();
        }
        // Clearing every message stops a queued command or refresh from touching views after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
    }
}
