/*
 * Base for device control screens. onCreate copies the Device from the "device" extra into fields,
 * creates a ControlDevice whose results come back through onControlDeviceResultInActivity, and
 * registers for property reports. onDestroy unregisters, stops the controller and drops pending
 * messages. A report for this device first reaches the subclass hook, then queues at most one
 * handler message, which reloads DeviceStatus from the database for onDeviceStatusChanged. The
 * navigation bar's right button either opens a settings/timing popup or goes straight to settings,
 * as isShowPopu decides.
 */
package com.zenlavex.homemate.device.control;

import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.popup.SelectMenu;
import com.zenlavex.homemate.view.popup.SelectMenuPopup;

/**
 * 设备控制页面基类：从intent的"device"中取得设备，接收该设备的属性上报，并提供控制器、
 * 设置和定时入口。
 */
public class BaseControlActivity extends BaseActivity implements OnPropertyReportListener, View.OnClickListener {

    /**
     * Message of {@link #handler}: re-reads the status of the device and calls
     * {@link #onDeviceStatusChanged(DeviceStatus)}.
     */
    protected static final int WHAT_DEVICE_STATUS_CHANGED = 10;

    /**
     * Stays null when the intent has no "device" extra. deviceId is then null as well, so property
     * reports and status reloads are skipped.
     */
    protected Device device;
    protected String deviceId;
    protected String uid;
    /**
     * Stays -1 until a device is loaded.
     */
    protected int deviceType = -1;
    protected String deviceName;
    protected ControlDevice controlDevice;
    /**
     * true：导航栏右键弹出菜单（设置、定时）；false：直接进入设置页面
     */
    protected boolean isShowPopu = true;

    /**
     * Created while the activity is being built on the main thread, so messages run there and the
     * status is read from the database on the UI thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages arriving while the page is finishing, or when no device was loaded, are
            // dropped. A missing status row is skipped without calling the hook.
            if (msg.what == WHAT_DEVICE_STATUS_CHANGED && !isFinishing() && deviceId != null) {
                DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(deviceId);
                if (deviceStatus != null) {
                    onDeviceStatusChanged(deviceStatus);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDevice(getIntent());
        // Every control result from this controller reaches onControlDeviceResultInActivity.
        controlDevice = new ControlDevice(getApplicationContext()) {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {
                onControlDeviceResultInActivity(uid, deviceId, result);
            }
        };
        // Paired with the unregister call in onDestroy; without it the shared PropertyReport
        // instance would keep calling a destroyed page.
        PropertyReport.getInstance(getApplicationContext()).registerPropertyReport(this);
    }

    private void initDevice(Intent intent) {
        if (intent == null) {
            return;
        }
        // Reads a deserialized copy. If the extra is missing, every device field keeps its
        // default.
        Device intentDevice = (Device) intent.getSerializableExtra("device");
        if (intentDevice != null) {
            setDevice(intentDevice);
        }
    }

    private void setDevice(Device device) {
        this.device = device;
        deviceId = device.getDeviceId();
        uid = device.getUid();
        deviceType = device.getDeviceType();
        deviceName = device.getDeviceName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the device so a name or room changed on the settings page is shown on return;
        // keeps the old copy if the lookup finds nothing.
        if (deviceId != null) {
            Device bean = DeviceDao.getInstance().getDevice(deviceId);
            if (bean != null) {
                setDevice(bean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PropertyReport.getInstance(getApplicationContext()).unregisterPropertyReport(this);
        if (controlDevice != null) {
            controlDevice.stopControl();
        }
        // Drops a queued status reload, so onDeviceStatusChanged is not called after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    public Device getDevice() {
        return device;
    }

    /**
     * 发出控制命令之前：导航栏显示进度，控制结果返回时取消
     */
    public void beforeControl() {
        // A page whose navigationBar id is missing or is not a NavigationBar shows no progress;
        // the instanceof test also covers a null view.
        View view = findViewById(R.id.navigationBar);
        if (view instanceof NavigationBar) {
            ((NavigationBar) view).showLoadProgressBar();
        }
    }

    private void afterControl() {
        View view = findViewById(R.id.navigationBar);
        if (view instanceof NavigationBar) {
            ((NavigationBar) view).cancelLoadProgressBar(true);
        }
    }

    /**
     * 控制结果。Subclasses can suppress the default handling by returning false.
     */
    protected boolean onControlResult(String uid, String deviceId, int result) {
        return true;
    }

    /**
     * 控制器返回结果：result 0为成功，30/26为设备已删除或重置，关闭页面；其它给出错误提示。
     */
    protected void onControlDeviceResultInActivity(String uid, String deviceId, int result) {
        // A result that arrives after finish() is ignored, including the progress reset.
        if (isFinishing()) {
            return;
        }
        // The progress bar is cancelled for every result, successful or not, before the subclass
        // hook decides whether errors are handled.
        afterControl();
        // Errors are handled only when the hook returns true. For example, DATA_NOT_EXIST closes
        // the page if the hook returns true; if it returns false, nothing happens.
        if (onControlResult(uid, deviceId, result) && result != ErrorCode.SUCCESS) {
            if (result == ErrorCode.DEVICE_NOT_BIND_USERID || result == ErrorCode.DATA_NOT_EXIST) {
                MyLogger.kLog().e(device + " is deleted,finish " + getClass().getSimpleName());
                finish();
            } else {
                ToastUtil.toastError(result);
            }
        }
    }

    /**
     * 收到属性上报，只处理本页面设备的上报
     */
    @Override
    public void onPropertyReport(String uid, String deviceId, int deviceType, int appDeviceId, int statusType,
                                 int value1, int value2, int value3, int value4, int alarmType,
                                 PayloadData payloadData) {
        // The listener receives reports for every device, so reports are filtered here by
        // deviceId.
        if (isFinishing() || deviceId == null || !deviceId.equals(this.deviceId)) {
            return;
        }
        onPropertyReport(deviceId, statusType, value1, value2, value3, value4, alarmType, payloadData);
        // Merges bursts of reports into one reload. For example, five reports arriving before the
        // handler runs give a single database read and one onDeviceStatusChanged call.
        if (!handler.hasMessages(WHAT_DEVICE_STATUS_CHANGED)) {
            handler.sendEmptyMessage(WHAT_DEVICE_STATUS_CHANGED);
        }
    }

    /**
     * 本页面设备的属性上报
     */
    public void onPropertyReport(String deviceId, int statusType, int value1, int value2, int value3,
                                 int value4, int alarmType, PayloadData payloadData) {
    }

    /**
     * 设备状态变化（属性上报或控制结果之后从数据库重新读取）
     */
    protected void onDeviceStatusChanged(DeviceStatus deviceStatus) {
    }

    @Override
    public void onClick(View v) {
        // Only the settings text view is handled; clicks on any other view do nothing here.
        if (v.getId() == R.id.settingsTextView) {
            toSetDevice();
        }
    }

    @Override
    public void onBarRightClick(View view) {
        if (isShowPopu) {
            showSelectPopupMenu(view);
        } else {
            toSetDevice();
        }
    }

    /**
     * 进入设备设置页面
     */
    protected void toSetDevice() {
        // Passes the current device under the same "device" key this page reads. onResume has
        // reloaded it from the database if a stored copy was found.
        Intent intent = new Intent(this, BaseDeviceSettingActivity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    private void showSelectPopupMenu(View view) {
        SelectMenuPopup selectMenuPopup = new SelectMenuPopup(this);
        // Only family administrators get the settings entry; everyone gets timing.
        if (FamilyManager.isAdminFamilyByCurrentFamily()) {
            selectMenuPopup.addAction(new SelectMenu(getString(R.string.setting)));
        }
        selectMenuPopup.addAction(new SelectMenu(getString(R.string.timing)));
        selectMenuPopup.setItemOnClickListener(new SelectMenuPopup.PopupWindowOnItemClickListener() {

            @Override
            public void onItemClick(SelectMenu item, int position) {
                // The tapped item is matched by its title rather than its position, because the
                // settings entry may be missing. Any item not titled as timing opens settings.
                if (item != null && getString(R.string.timing).equalsIgnoreCase(item.getTitle())) {
                    Intent intent = new Intent(BaseControlActivity.this, DeviceTimingListActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                } else {
                    toSetDevice();
                }
            }
        });
        selectMenuPopup.show(view);
    }
}
