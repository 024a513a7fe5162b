/*
 * Base quick-control dialog for curtains that reads the device from the "device" argument and
 * redraws from the stored status. Property reports are merged into delayed refresh messages on a
 * Handler. Each refresh reloads the status for mDeviceId and passes its value1 to refreshUI, which
 * subclasses fill in. initDeviceState must run before any refresh is handled, because it sets the
 * DAO and the control object whose failure results are shown as toasts or end the dialog.
 */
package com.zenlavex.homemate.device.home.fastcontrol.curtain;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.home.fastcontrol.BaseFastControlFragment;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;

import java.io.Serializable;

/**
 * 窗帘快控父类
 */
public class CurtainFastControlFragment extends BaseFastControlFragment implements OnPropertyReportListener {

    /**
     * Message code that the handler maps to refreshStatus(false).
     */
    public static final int REFRESH_STATUS = 1;//代表刷新状态
    protected DeviceStatusDao deviceStatusDao;
    public DeviceStatus deviceStatus;
    protected ControlDevice controlDevice;
    protected String uid;
    protected String deviceId;
    protected String deviceName;
    protected Device device;
    protected int currentProgress;
    protected int currentDeviceType;

    /**
     * used to notify refresh ui
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_STATUS:
                    // Refreshes triggered by messages never ask for the fake state.
                    refreshStatus(false);
                    break;
                default:
                    break;
            }
        }
    };

    public void notifyUIDelayedRefresh() {
        // Merges reports: while a refresh is pending, new ones are dropped, so reports at 0, 100
        // and 200 ms give one refresh at 500 ms.
        if (!handler.hasMessages(REFRESH_STATUS)) {
            handler.sendEmptyMessageDelayed(REFRESH_STATUS, 500);
        }
    }

    public void notifyUiRefresh() {
        // 移除之前的刷新，并立即刷新UI
        if (handler.hasMessages(REFRESH_STATUS)) {
            // Replaces a pending refresh with an immediate one; with nothing pending, no refresh
            // is sent.
            handler.removeMessages(REFRESH_STATUS);
            handler.sendEmptyMessageDelayed(REFRESH_STATUS, 0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PropertyReport.getInstance(getActivity()).registerPropertyReport(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("device");
            // The fields stay null or zero when the argument is missing or is not a Device.
            if (serializable != null && serializable instanceof Device) {// 设备对象
                device = (Device) serializable;
                deviceId = device.getDeviceId();
                uid = device.getUid();
                deviceName = device.getDeviceName();
                currentDeviceType = device.getDeviceType();
            }

        }
        return super.onCreateDialog(savedInstanceState);
    }

    public void initDeviceState(boolean refreshFakeState) {
        deviceStatusDao = DeviceStatusDao.getInstance();
        // The DAO must be set before refreshStatus reads it.
        refreshStatus(refreshFakeState);
        controlDevice = new ControlDevice(getActivity()) {

            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {
                // Subclasses can skip handling through onControlResult, and success results are
                // never handled here.
                if (onControlResult(uid, deviceId, result) && result != ErrorCode.SUCCESS) {
                    if (result == ErrorCode.DEVICE_NOT_BIND_USERID || result == ErrorCode.DATA_NOT_EXIST) {//删除或重置设备成功,关闭弹窗,跳至主页
                        MyLogger.kLog().e(mDevice + " is deleted,go to mainactivity");
                        Intent MainIntent = new Intent(getActivity(), MainActivity.class);
                        startActivity(MainIntent);
                        dismissAllowingStateLoss();
                    } else
                        ToastUtil.toastError(result);
                }
            }
        };
    }

    /**
     * 初始化设备,并显示成虚假设备
     */
    public void initFakeDeviceState() {
        initDeviceState(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreateDialog, and stops control only if initDeviceState
        // created it.
        PropertyReport.getInstance(getActivity()).unregisterPropertyReport(this);
        if (controlDevice != null) {
            controlDevice.stopControl();
        }
    }

    /**
     * Every report, whatever its device, schedules the delayed refresh; the arguments are not
     * read.
     */
    @Override
    public void onPropertyReport(String uid, String deviceId,
                                 int deviceType, int appDeviceId, int statsType,
                                 int value1, int value2, int value3, int value4, int alarmType,
                                 PayloadData payloadData) {
        // 收到属性上报通知，调用刷新UI
        notifyUIDelayedRefresh();
    }

    /**
     * Hook for subclasses; returning false skips the error handling for that result.
     */
    protected boolean onControlResult(String uid, String deviceId, int result) {
        //默认可以刷新状态
        return true;
    }

    private void refreshStatus(boolean refreshFakeState) {
        // Uses the inherited mDeviceId, not the deviceId field read from the arguments. A missing
        // status leaves currentProgress and the UI unchanged.
        deviceStatus = deviceStatusDao.selDeviceStatus(mDeviceId);
        if (deviceStatus != null) {
            currentProgress = deviceStatus.getValue1();
            refreshUI(currentProgress, refreshFakeState);
        }
    }

    /**
     * Empty hook that subclasses override to draw the given progress. initDeviceState(true) passes
     * true for refreshFakeState, and handler refreshes pass false.
     */
    public void refreshUI(int progress, boolean refreshFakeState) {

    }

}
