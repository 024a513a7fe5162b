/*
 * Drives the device list on the voice screen. It splits the list passed in into room, security and
 * other devices, reorders that same list, and reads each device's status into a map keyed by
 * device ID for the view. Row clicks either toggle a device through ControlDevice or open its
 * control screen, fetching infrared code data first when none is cached. Property reports, sensor
 * events and deletions feed back into the map and the view, with RGBW and curtain updates delayed
 * through a Handler. Call setControlDevice and initDevices before clicks or reports arrive, and
 * call release to undo the registrations.
 */
package com.zenlavex.homemate.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.IrDataList;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.OnDeviceDeletedListener;
import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.control.CameraActivity;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.device.velravik.VelravikOperateTool;
import com.zenlavex.homemate.device.home.otherdevice.OtherDeviceActivity;
import com.zenlavex.homemate.device.rfhub.RfControlActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.smartlock.LockRecordActivity;
import com.zenlavex.homemate.device.smartlock.SmartLockActivity;
import com.zenlavex.homemate.device.ys.YsCameraActivity;
import com.zenlavex.homemate.event.SensorDataReportEvent;
import com.zenlavex.homemate.message.SensorStatusRecordActivity;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.model.device.DeviceDeletedReport;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.security.SecuritySequenceSort;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceSort;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.voice.view.SwitchButtonVoice;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as its own click, property-report, Handler and deletion listener, so every callback
 * shares the fields below. The Handler is created with the looper of the constructing thread, so
 * delayed refreshes run on that thread.
 */
public class VoiceDevicePresenter implements VoiceDeviceContract.Presenter,
        View.OnClickListener, OnNewPropertyReportListener, Handler.Callback, OnDeviceDeletedListener {


    /**
     * Delay in milliseconds before an RGBW report is applied. Curtain reports use a fixed 500 ms
     * instead.
     */
    private static final int TIME_ANIMATION = 200;

    private static final int DELAY_REFRESH_RGBW_STATE = 1;
    private static final int DELAY_REFRESH_CURTAIN_STATE = 2;
    private Context context;
    private String familyId;
    /**
     * The list handed to the constructor. dealDevices reorders it in place, so the caller holding
     * the same list sees the new order.
     */
    private List<Device> devices;
    private Handler handler;
    private Map<String, DeviceStatus> deviceStatusMap;
    private VoiceDeviceContract.IDeviceView iDeviceView;
    private SecuritySequenceSort securitySequenceSort;
    private ControlDevice controlDevice;
    /**
     * IDs of devices that were sent a switch command and have had no property report since.
     * onSwitchClick ignores taps on them, and onNewPropertyReport removes them. The set is
     * supplied through setControlDevice.
     */
    private Set<String> controllingDevices;

    private List<Device> homeDevices;
    private List<Device> securityDevices;
    private List<Device> otherDevices;
    private Room room;
    /**
     * Device IDs in the same order as devices, rebuilt by refreshDeviceStatus. An ID's index here
     * is used as the row position.
     */
    private List<String> deviceIds = new ArrayList<>();

    public static final int VOICE_USE = 0x01;

    /**
     * 初始化Presenter
     *
     * @param iDeviceView
     * @param context
     */
    public VoiceDevicePresenter(VoiceDeviceContract.IDeviceView iDeviceView, Context context,String familyId, List<Device> devices) {
        this.iDeviceView = iDeviceView;
        this.context = context;
        handler = new Handler(this);
        this.devices = devices;
        this.familyId = familyId;
        // The isRegistered check avoids registering the same object with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        DeviceDeletedReport.getInstance().addDeviceDeletedListener(this);
    }


    @Override
    public void initDevices() {
        // Registers for property reports before loading, so later reports update deviceStatusMap.
        // The false flag tells the view this is the first load, not a report-driven reload.
        PropertyReport.getInstance(context).registerNewPropertyReport(this);
        initData(false);
    }


    /**
     * 初始化房间数据和所有设备
     */
    public void initData(boolean isOnNewPropertyReport) {
        MyLogger.aLog().d("Start to init devices.");
        long sTime = System.currentTimeMillis();
        // Fresh lists on each run, so a rerun does not keep entries left from the previous one.
        homeDevices = new ArrayList<>();
        securityDevices = new ArrayList<>();
        otherDevices = new ArrayList<>();
        dealDevices(devices);
        MyLogger.aLog().d("other devices " + otherDevices);
        MyLogger.aLog().d("devices " + devices);
        refreshDeviceStatus();
        // The view gets the combined, reordered devices list rather than homeDevices alone.
        iDeviceView.onDeviceInit(devices, otherDevices, deviceStatusMap, isOnNewPropertyReport);
        MyLogger.aLog().d("Finish to init device. cost " + (System.currentTimeMillis() - sTime) + "ms");
    }

    private void dealDevices(List<Device> allDevices) {
        if (allDevices != null) {
            // Membership in the family's other-device list is decided by contains, so it depends
            // on how Device defines equality.
            List<Device> allOtherDevices = DeviceDao.getInstance().getOtherDevices(familyId);
            int[] types = DeviceUtil.getSecurityTypes();
            for (Device device : allDevices) {
                if (allOtherDevices.contains(device)) {
                    otherDevices.add(device);
                }
                // A device counts as security when its type is in the security type table, except
                // that cameras stay with room devices.
                for (int i = 0; i < types.length; i++) {
                    if (device.getDeviceType() == types[i]
                            && device.getDeviceType() != DeviceType.CAMERA) {
                        //安防类型的设备（类型14除外）
                        securityDevices.add(device);
                    }
                }
            }
            // For example, with [lamp, door sensor, other X], X goes to otherDevices and the
            // sensor to securityDevices. devices ends as the room-sorted [lamp] followed by the
            // sorted [door sensor], with X no longer in it.
            devices.removeAll(securityDevices);
            devices.removeAll(otherDevices);
            //排序 按照房间和楼层排序
            homeDevices = FloorAndRoomUtil.sortAllRoomDevices(devices);
            securityDevices = sortDevices(securityDevices);
            // The list is cleared and refilled rather than replaced, so the constructor's list
            // reference stays shared.
            if (devices != null) {//清掉设备列表重新加入
                devices.clear();
            }
            if (homeDevices != null && homeDevices.size() > 0) {
                devices.addAll(homeDevices);
            }
            if (securityDevices != null && securityDevices.size() > 0) {
                devices.addAll(securityDevices);
            }
        }
    }

    /**
     * 对安防设备进行排序
     */
    private List<Device> sortDevices(List<Device> devices) {
        // Sorts the passed list in place with SecuritySequenceSort. The returned list is then
        // built from the securityDevices field, which is the list the only caller passes in.
        if (!CollectionUtils.isEmpty(devices)) {
            if (securitySequenceSort == null) {
                securitySequenceSort = new SecuritySequenceSort();
            }
            Collections.sort(devices, securitySequenceSort);
        }
        return DeviceSort.sortSecurityDevices(securityDevices);
    }


    /**
     * 刷新设备状态
     */
    private void refreshDeviceStatus() {
        // A new map on each run, so statuses of devices no longer listed do not linger.
        deviceStatusMap = new HashMap<>();
        DeviceDao deviceDao = DeviceDao.getInstance();
        DeviceStatusDao deviceStatusDao = DeviceStatusDao.getInstance();
        deviceIds.clear();
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            deviceIds.add(device.getDeviceId());
            DeviceStatus deviceStatus;
            // Infrared and RF sub devices take the status of the wifi device with the same uid,
            // looked up with type argument 30 or 67, since the sub device is reached through it.
            if (ProductManager.isAlloneSunDevice(device)) {
                Device mainDevice = deviceDao.getWifiDeviceByUid(device.getUid(), 30);
                deviceStatus = deviceStatusDao.selDeviceStatus(mainDevice);
            } else if (ProductManager.isRFSonDevice(device)) {
                Device mainDevice = deviceDao.getWifiDeviceByUid(device.getUid(), 67);
                deviceStatus = deviceStatusDao.selDeviceStatus(mainDevice);
            } else {
                deviceStatus = deviceStatusDao.selDeviceStatus(device);
            }
            // For Sky RGBW devices the main RGBW status replaces whatever the earlier lookup
            // found.
            if (ProductManager.isSkyRGBW(device)) {
                deviceStatus = deviceStatusDao.getRgbwMainStatus(device);
            }
            deviceStatusMap.put(device.getDeviceId(), deviceStatus);
        }
        MyLogger.aLog().d("deviceStatusMap " + deviceStatusMap);
    }


    public void onSwitchClick(Device device, View v) {
        // Taps do nothing until setControlDevice has supplied a controller, and they are ignored
        // while the same device still waits for its report.
        if (device != null && controlDevice != null && !controllingDevices.contains(device.getDeviceId())) {
            String uid = device.getUid();
            String deviceId = device.getDeviceId();
            DeviceStatus deviceStatus = deviceStatusMap.get(deviceId);
            if (deviceStatus != null) {
                // Only wifi devices are blocked when offline, and each wifi branch shows the same
                // offline toast. Offline non-wifi devices still get the command.
                if (!deviceStatus.isOnline() && ProductManager.getInstance().isWifiDevice(device)) {
                    if (ProductManager.getInstance().isS20orS25(device)) {
                        ToastUtil.showToast(context.getString(R.string.device_offline));
                    } else if (ProductManager.getInstance().isZenlavexCOCO(device)) {
                        ToastUtil.showToast(context.getString(R.string.device_offline));
                    } else {
                        ToastUtil.showToast(context.getString(R.string.device_offline));
                    }
                } else {
                    SoundManager.getInstance().playSound(3);
                    // A stored value1 of 0 sends off and turns the switch off. Any other value,
                    // for example 1, sends on and turns the switch on. The switch is updated at
                    // once, before any report confirms the change.
                    if (deviceStatus.getValue1() == 0) {
                        MyLogger.kLog().d("Close device." + device);
                        controlDevice.off(uid, deviceId);
                        ((SwitchButtonVoice) v).setIsOn(false, true);
                    } else {
                        MyLogger.kLog().d("Open device." + device);
                        ((SwitchButtonVoice) v).setIsOn(true, true);
                        controlDevice.on(uid, deviceId);
                    }
                    // Marking the device as controlling blocks further taps until
                    // onNewPropertyReport removes its ID.
                    if (controllingDevices != null) {
                        controllingDevices.add(deviceId);
                        MyLogger.jLog().d("controllingDevices size=" + controllingDevices.size());
                    }
                    iDeviceView.onControlDevice(device);

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The Device comes from the view tag under R.id.device and stays null when the tag holds
        // anything else.
        int viewId = v.getId();
        Object tag = v.getTag(R.id.device);
        Device device = null;
        if (tag instanceof Device) {
            device = (Device) tag;
        }
        MyLogger.kLog().d("Click " + device + "\nv:" + v);
        // Fast repeated taps are dropped before any branch runs.
        if (!ClickUtil.isFastDoubleClick()) {
            if (viewId == R.id.switchButton) {
                onSwitchClick(device, v);
            } else {
                // Non-switch views have to carry an integer tag under R.id.voice_item_type for
                // this unboxing. Types outside 1 to 5 do nothing.
                int voice_item_type = (int) v.getTag(R.id.voice_item_type);
                switch (voice_item_type) {
                    case 1:
                    case 2:
                    case 3:
                        //红外子设备先加载红外数据，其余设备直接跳转到控制界面
                        if (ProductManager.isAlloneOrRfHubInfraredSunDevice(device) && !ProductManager.isAlloneLearnDevice(device)) {
                            clickAlloneSunItem(device);
                        } else {
                            jumpControl(device);
                        }
                        break;
                    case 4:
                        //跳转到设备控制界面，必要时先加载红外数据
                        clickArrowItem(device);
                        break;

                    case 5:
                        //跳转到其他设备的界面
                        Intent intent = new Intent(context, OtherDeviceActivity.class);
                        // otherDevices is the ArrayList built in initData, so the Serializable
                        // cast holds once initDevices has run.
                        intent.putExtra("devices", (Serializable) otherDevices);
                        intent.putExtra("uset_type", 1);
                        context.startActivity(intent);
                        break;

                }
            }
        }
    }

    /**
     * 点击设备进入控制界面，没有缓存的红外数据时先加载
     *
     * @param device
     */
    private void clickArrowItem(Device device) {
        if (device != null) {
            // Cached infrared data lets the screen open straight away. Otherwise the data is
            // fetched and saved under the device ID, and the screen opens from the success
            // callback.
            IrData irData = AlloneCache.getIrData(device.getDeviceId());
            if (irData == null) {
                IRequestResult<IrDataList> requestResult = new IRequestResult<IrDataList>() {
                    @Override
                    public void onSuccess(String msg, IrDataList result) {
                        iDeviceView.setProgressBarVisibility(View.GONE);
                        // Only the first entry of the returned list is cached for the device.
                        IrData irData = result.getIrDataList().get(0);
                        AlloneCache.saveIrData(irData, device.getDeviceId());
                        jumpControl(device);
                    }

                    @Override
                    public void onFail(Integer code, String msg) {
                        iDeviceView.setProgressBarVisibility(View.GONE);
                        iDeviceView.onToast(context.getString(R.string.allone_error_data_tip));
                    }
                };
                loadIrData(device, requestResult);
            } else {
                jumpControl(device);
            }
        }
    }


    /**
     * 点击红外子设备
     *
     * @param device
     */
    private void clickAlloneSunItem(Device device) {
        // Same flow as clickArrowItem, but with no null check, so onClick only calls it after the
        // infrared device check has accepted the device.
        IrData irData = AlloneCache.getIrData(device.getDeviceId());
        if (irData == null) {
            IRequestResult<IrDataList> requestResult = new IRequestResult<IrDataList>() {
                @Override
                public void onSuccess(String msg, IrDataList result) {
                    iDeviceView.setProgressBarVisibility(View.GONE);
                    IrData irData = result.getIrDataList().get(0);
                    AlloneCache.saveIrData(irData, device.getDeviceId());
                    jumpControl(device);
                }

                @Override
                public void onFail(Integer code, String msg) {
                    iDeviceView.setProgressBarVisibility(View.GONE);
                    iDeviceView.onToast(context.getString(R.string.allone_error_data_tip));
                }
            };
            loadIrData(device, requestResult);
        } else {
            jumpControl(device);
        }
    }

    /**
     * 跳转到设备的控制界面
     *
     * @param device
     */
    private void jumpControl(Device device) {
        if (device == null || StringUtil.isEmpty(device.getDeviceId())) {
            return;
        }
        // The default target. Each branch below overrides it by device type.
        String actionActivityName = BaseDeviceSettingActivity.class.getName();
        int deviceType = device.getDeviceType();
        if (deviceType == DeviceType.CAMERA) {
            CameraInfoDao cameraInfoDao = new CameraInfoDao();
            CameraInfo cameraInfo = cameraInfoDao.selCameraInfoByDeviceId(device.getUid());
            // Cameras are routed by the camera record's type. Types -1, 1 and 2 go to
            // YsCameraActivity, other recognised types go to the Velravik screen, and a missing
            // record falls back to CameraActivity.
            if (cameraInfo != null && VelravikOperateTool.isVelravikCamera(cameraInfo.getType())) {
                //大拿摄像机
                actionActivityName = VelravikDeviceVideoActivity.class.getName();
            } else if (cameraInfo != null && (cameraInfo.getType() == -1 || cameraInfo.getType() == 1 || cameraInfo.getType() == 2)) {
                //萤石摄像机
                actionActivityName = YsCameraActivity.class.getName();
            } else {
                //其他摄像机
                actionActivityName = CameraActivity.class.getName();
            }
        } else if (deviceType == DeviceType.BLE_LOCK) {
            actionActivityName = SmartLockActivity.class.getName();
        } else if (deviceType == DeviceType.LOCK) {
            if (ProductManager.isSmartLock(device)) {
                actionActivityName = LockRecordActivity.class.getName();
            } else {
                // For a lock that is not a smart lock, only admins of the current family get the
                // settings screen. Other users get an empty name and no screen opens.
                if (FamilyManager.isAdminFamilyByCurrentFamily()) {
                    actionActivityName = BaseDeviceSettingActivity.class.getName();
                } else {
                    actionActivityName = "";
                }
            }
        } else if (ProductManager.isRFSonExcludeRemote(device) && !ProductManager.isRFSonCurtain(device)) {
            actionActivityName = RfControlActivity.class.getName();
        } else if (ProductManager.isGoSensorStatusRecord(deviceType)) {
            actionActivityName = SensorStatusRecordActivity.class.getName();
        } else {
            actionActivityName = DeviceTool.getControlActivityNameByDeviceType(device);
        }
        // An empty name, from the lock rule or from DeviceTool, opens nothing and only logs an
        // error.
        if (!StringUtil.isEmpty(actionActivityName)) {
            Intent intent = new Intent();
            intent.setClassName(context, actionActivityName);
            intent.putExtra("device", device);
            intent.putExtra("is_home_click", true);
            intent.putExtra("is_voice_click", true);
            context.startActivity(intent);
        } else {
            MyLogger.aLog().e("Could not found device view by " + device);
        }
    }

    /**
     * Needs to run before property reports arrive, because onNewPropertyReport removes IDs from
     * controllingDevices without a null check.
     */
    public void setControlDevice(ControlDevice controlDevice, Set<String> controllingDevices) {
        this.controlDevice = controlDevice;
        this.controllingDevices = controllingDevices;
    }

    /**
     * 加载红外码数据
     *
     * @param device device
     */
    public void loadIrData(Device device, IRequestResult<IrDataList> requestResult) {
        // Shows the progress bar here. Each callback in the request result has to hide it again.
        iDeviceView.setProgressBarVisibility(View.VISIBLE);
        KookongSDK.getIRDataById(device.getIrDeviceId(), AlloneUtil.getKKDeviceType(device.getDeviceType()), requestResult);
    }


    @Override
    public void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        // Any report for a device ends its controlling state, so its switch accepts taps again.
        if (deviceStatus != null) {
            controllingDevices.remove(deviceStatus.getDeviceId());
        }

        // RGBW reports are not stored here. After 200 ms handleMessage reads the main RGBW
        // device's status itself.
        if (ProductManager.isSkyRGBW_WDevice(device)) {
            Message message = handler.obtainMessage();
            message.obj = device;
            message.what = DELAY_REFRESH_RGBW_STATE;
            handler.sendMessageDelayed(message, TIME_ANIMATION);
        } else {
            deviceStatusMap.put(device.getDeviceId(), deviceStatus);
            if (DeviceUtil.isCurtain(device.getDeviceType())) {
                // While a curtain refresh is pending, further curtain reports only update the map.
                // Several reports within 500 ms therefore lead to one row refresh, using the
                // device from the first report.
                if (!handler.hasMessages(DELAY_REFRESH_CURTAIN_STATE)) {
                    Message message = handler.obtainMessage();
                    message.obj = device;
                    message.what = DELAY_REFRESH_CURTAIN_STATE;
                    handler.sendMessageDelayed(message, 500);
                }
            } else {
                // If the device is not in deviceIds, the position passed is -1.
                iDeviceView.onRefreshDeviceStatus(getDevicePostion(device));
            }
        }
    }

    /**
     * EventBus calls onEvent methods named with MainThread on the main thread. The row is found
     * through the wifi device with the sensor's uid.
     */
    public void onEventMainThread(SensorDataReportEvent event) {
        SensorData sensorData = event.getSensorData();
        if (sensorData != null) {
            Device device = DeviceDao.getInstance().getWifiDeviceByUid(sensorData.getUid());
            if (device != null) {
                iDeviceView.onRefreshDeviceStatus(getDevicePostion(device));
            }
        }
    }

    public Room getRoom() {
        return room;
    }

    public Map<String, DeviceStatus> getDeviceStatusMap() {
        return deviceStatusMap;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public List<Device> getHomeDevices() {
        return homeDevices;
    }

    public List<Device> getSecurityDevices() {
        return securityDevices;
    }

    public List<Device> getOtherDevices() {
        return otherDevices;
    }

    public Set<String> getControllingDevices() {
        return controllingDevices;
    }

    /**
     * Undoes each registration made by the constructor and initDevices, and drops pending delayed
     * refreshes so none reach the view afterwards.
     */
    public void release() {
        PropertyReport.getInstance(context).unregisterNewPropertyReport(this);
        DeviceDeletedReport.getInstance().removeDeviceDeletedListener(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Any exception from unregistering is swallowed, so release can be called even when
        // registration did not happen.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for the two delayed refresh codes so the Handler treats them as handled.
        // Any other code returns false.
        boolean result = true;
        switch (msg.what) {
            case DELAY_REFRESH_RGBW_STATE:
                Device device = (Device) msg.obj;
                DeviceDao deviceDao = DeviceDao.getInstance();
                // Replaces the reporting device with its RGBW main device, so the status and the
                // row position both refer to the main device.
                device = deviceDao.getDevice(deviceDao.getRgbwMainDeviceId(device.getDeviceId()));
                DeviceStatus deviceStatus = DeviceStatusDao.getInstance().
                        getRgbwMainStatus(device);
                deviceStatusMap.put(device.getDeviceId(), deviceStatus);
                iDeviceView.onRefreshDeviceStatus(getDevicePostion(device));
                break;
            case DELAY_REFRESH_CURTAIN_STATE:
                device = (Device) msg.obj;
                iDeviceView.onRefreshDeviceStatus(getDevicePostion(device));
                break;


            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Returns the index in deviceIds, or -1 when the ID is absent, for example after a deletion
     * that has not yet been reloaded.
     */
    public int getDevicePostion(Device device) {
        return deviceIds.indexOf(device.getDeviceId());
    }

    /**
     * Only asks the view to refresh. devices and deviceStatusMap are left unchanged until initData
     * runs again.
     */
    @Override
    public void onDeviceDeleted(String uid, String deviceId) {
        iDeviceView.onRefreshDeviceList();
    }
}
