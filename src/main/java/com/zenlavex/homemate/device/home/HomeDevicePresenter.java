/*
 * Drives the home screen's device list for one room. It loads the room's devices, the "other"
 * devices and their statuses from the DAOs and hands them to the view. It then handles clicks,
 * long clicks, property reports, sensor events and deletions by refreshing single rows or opening
 * screens. Loading runs on the calling thread when the room is the cached current room; otherwise
 * it runs on a pool thread and the results come back through the Handler. The same Handler delays
 * RGBW and curtain refreshes and the settings jump after a long press. release() undoes the
 * listener registrations and drops pending messages.
 */
package com.zenlavex.homemate.device.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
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
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.SoundManager;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.velravik.VelravikOperateTool;
import com.zenlavex.homemate.device.velravik.VelravikSettingActivity;
import com.zenlavex.homemate.device.velravik.VelravikSettingFragment;
import com.zenlavex.homemate.device.energysavingremind.EnergySavingRemindActivity;
import com.zenlavex.homemate.device.home.otherdevice.OtherDeviceActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.event.SensorDataReportEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.model.device.DeviceDeletedReport;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.sharedPreferences.CameraCache;
import com.zenlavex.homemate.sharedPreferences.RoomCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ActivityTool;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.DeviceSort;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.DialogUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeDevicePresenter implements HomeDeviceContract.Presenter, View.OnClickListener, OnNewPropertyReportListener, Handler.Callback, OnDeviceDeletedListener, View.OnLongClickListener, View.OnTouchListener, MainAnim.OnItemAnimFinishListener {

    /**
     * Handler message codes 1 to 4 (this one plus the three below) must stay distinct, because
     * handleMessage switches on msg.what alone.
     */
    public static final int WHAT_INIT_DEVICE = 4;
    private static final int DELAY_TO_SETTING = 3;
    //delay
    private static final int DELAY_REFRESH_CURTAIN_STATE = 2;
    private static final int DELAY_REFRESH_RGBW_STATE = 1;

    /**
     * arg1 values for WHAT_INIT_DEVICE; handleMessage treats any non-zero arg1 as "no refresh", so
     * REFRESH_DEVICES must stay 0.
     */
    private static final int NO_REFRESH_DEVICES = 1;
    private static final int REFRESH_DEVICES = 0;
    /**
     * Position index for the view: getDevicePostion returns a device id's index in this list. It
     * is cleared and handed to the status DAO on every refreshDeviceStatus, or replaced wholesale
     * by sortDeviceIds.
     */
    private List<String> deviceIds = new ArrayList<>();

    private Context context;
    private HomeDeviceContract.IDeviceView iDeviceView;
    private Room room;

    private String familyId;
    /**
     * Owned by the caller and shared by reference through setControlDevice; null until then. Ids
     * are added after a switch command and removed when a property report for that device arrives.
     */
    private Set<String> controllingDevices;//Devices in the process of control.
    private ControlDevice controlDevice;
    private Handler handler;
    /**
     * Keyed by device id. It is rebuilt by refreshDeviceStatus and then updated in place by
     * property reports and the delayed RGBW refresh, so the view sees these updates through the
     * same map.
     */
    private Map<String, DeviceStatus> deviceStatusMap;

    public static final String DEBUG_COST_TIME = "RefreshRoomTimeCost ";

    /**
     * Written on a pool thread when the room is not the current one and read on the main thread;
     * volatile makes the new list reference visible across those threads.
     */
    private volatile List<Device> devices;
    private volatile List<Device> otherDevices;
    private String roomName;

    public static final int HOME_USE = 0;//home

    /**
     * Property reports are not registered here; initDevices or setListener does that. The roomName
     * fallback to toString() only feeds log lines.
     */
    public HomeDevicePresenter(HomeDeviceContract.IDeviceView iDeviceView, Context context, Room room, String familyId, String userId) {
        this.iDeviceView = iDeviceView;
        this.context = context;
        this.room = room;
        this.familyId = familyId;
        this.handler = new Handler(this);
        // The check avoids registering the same subscriber twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        DeviceDeletedReport.getInstance().addDeviceDeletedListener(this);
        if (room != null) {
            roomName = room.getRoomName();
        } else {
            roomName = toString();
        }
        MyLogger.kLog().d(this + "\nroom:" + room);
        MainAnim.getInstance().setOnItemAnimFinishListener(this);
    }

    /**
     * Re-registers all three listeners, for example after release(). Any exception from the
     * EventBus registration, such as an existing registration, is swallowed.
     */
    public void setListener() {
        PropertyReport.getInstance(context).registerNewPropertyReport(this);
        DeviceDeletedReport.getInstance().addDeviceDeletedListener(this);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    /**
     * Subscribes to property reports before the first load, then loads with isRefresh false.
     */
    public void initDevices() {
        PropertyReport.getInstance(context).registerNewPropertyReport(this);
        initData(false);
    }

    /**
     * init device.
     *
     * @param isRefresh is refresh function  true: 刷新  false：不刷新
     */
    public void initData(final boolean isRefresh) {
        // Current room id cached for this user and family; only that room is loaded synchronously.
        String roomId = RoomCache.getRoom(context, UserCache.getCurrentUserId(context), familyId);
        MyLogger.kLog().d("Start to init devices.roomId：" + roomId + "\nroom:" + room);
        // doObtainDeviceData reads room.getRoomId(), so loading needs a non-null room on both
        // paths.
        if (room != null && StringUtil.isTextEqual(room.getRoomId(), roomId)) {
            // 主界面
            doObtainDeviceData(isRefresh, true);
        } else {
            ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    doObtainDeviceData(isRefresh, false);
                }
            });
        }
    }

    /**
     * Builds the devices list (sorted, drift camera removed), builds otherDevices, then the status
     * map, then delivers all three to the view. On a pool thread the delivery goes through
     * WHAT_INIT_DEVICE so the view is only called on the handler's thread.
     */
    private void doObtainDeviceData(boolean isRefresh, boolean isUiThread) {
        long sTime = System.currentTimeMillis();
        MyLogger.aLog().d("roomName:" + roomName + ",Start to init devices.");
        DeviceDao deviceDao = DeviceDao.getInstance();
        String roomId = room.getRoomId();
        List<Device> tmpDevices = deviceDao.getDevicesByRoom(familyId, roomId, 1);
        tmpDevices = DeviceSort.sortHomeDevices(tmpDevices);
        Device cameraDevice = null;
        // remove drift camera.
        for (Device device : tmpDevices) {
            if (ProductManager.isDriftCamera(device) && CameraCache.isCameraHomeDrift(device.getDeviceId())) {
                cameraDevice = device;
                MyLogger.kLog().d(device.getDeviceName() + " drift false");
            }
        }
        if (cameraDevice != null) {
            tmpDevices.remove(cameraDevice);
        }
        MyLogger.kLog().d(tmpDevices);
        // Must be assigned before refreshDeviceStatus, which queries statuses for this field.
        devices = tmpDevices;
        if (FamilyManager.isAdminFamilyByCurrentFamily()) {
            otherDevices = deviceDao.getOtherDevicesByRoom(familyId, roomId);
            otherDevices = DeviceSort.sortOtherDevices(otherDevices);
        } else {
            // Non-admin members get an empty list rather than null, so the view always receives a
            // list.
            otherDevices = new ArrayList<>();
        }
        refreshDeviceStatus();
        if (isUiThread) {
            callbackDeviceInited(cameraDevice, isRefresh);
        } else {
            Message msg = handler.obtainMessage(WHAT_INIT_DEVICE);
            // Encodes the flag as 0 for refresh and 1 for no refresh; handleMessage decodes it
            // back, e.g. isRefresh true → arg1 0 → isRefresh true.
            msg.arg1 = isRefresh ? REFRESH_DEVICES : NO_REFRESH_DEVICES;
            msg.obj = cameraDevice;
            handler.sendMessage(msg);
        }
        MyLogger.aLog().d("roomName:" + roomName + ",Finish to init device. cost " + (System.currentTimeMillis() - sTime) + "ms");
    }

    /**
     * Clears deviceIds and passes it, with the current devices, to the DAO; getDevicePostion later
     * looks positions up in this same list.
     */
    private void refreshDeviceStatus() {
        deviceStatusMap = new HashMap<>();
        deviceIds.clear();
        long startTime = System.currentTimeMillis();
        deviceStatusMap = DeviceStatusDao.getInstance().getDeviceStatuses(devices, deviceIds);
        MyLogger.aLog().d("roomName:" + roomName + ",Done optimize query device status cost:" + (System.currentTimeMillis() - startTime) + " ms" + "\ndeviceStatusMap " + deviceStatusMap);
    }

    /**
     * The list is kept by reference, not copied, so the next refreshDeviceStatus clears the
     * caller's own list.
     */
    public void sortDeviceIds(List<String> deviceIds) {
        this.deviceIds = deviceIds;
    }

    private void refreshEnergyRemind() {
        iDeviceView.onRefreshEnergyRemind();
    }

    /**
     * 点击开关
     *
     * @param v
     */
    public void onSwitchClick(Device device, View v) {
        if (device != null) {
            // Either object missing means control is not wired yet, so the click is dropped at the
            // else branch.
            if (controlDevice != null && this.controllingDevices != null) {
                //is rmbw or curtain and control rgbw and swtich , only one can control
                if (this.controllingDevices.contains(device.getDeviceId())) {
                    return;
                }
            } else {
                return;
            }
            String uid = device.getUid();
            String deviceId = device.getDeviceId();

            // Statuses come from the map built at load time and updated by property reports.
            DeviceStatus deviceStatus = deviceStatusMap.get(deviceId);
            if (deviceStatus != null) {
                ProductManager mRovibo = ProductManager.getInstance();
                //判断s20或者s25是否已经离线了
                if (!deviceStatus.isOnline() && mRovibo.isWifiDevice(device)) {
                    if (mRovibo.isS20orS25(device)) {
                        // The cast requires context to be an Activity.
                        DialogUtil.showS20OfflineTips((Activity) context, false);
                    } else if (mRovibo.isZenlavexCOCO(device)) {
                        DialogUtil.showS20OfflineTips((Activity) context, true);
                    } else {
                        ToastUtil.showToast(context.getString(R.string.device_offline));
                    }
                } else {
                    //设备在线，打开或关闭
                    SoundManager.getInstance().playSound(3);
                    MainAnim.getInstance().startItemAnim(v, device);
                    if (iDeviceView != null) {
                        iDeviceView.onRefreshDeviceStatus(getDevicePostion(device));//关闭设备后立即刷新设备UI
                    }
                    // A value1 of 0 sends off; any other value sends on.
                    if (deviceStatus.getValue1() == 0) {
                        MyLogger.kLog().d("roomName:" + roomName + ",Close device." + device);
                        controlDevice.off(uid, deviceId);
                    } else {
                        MyLogger.kLog().d("roomName:" + roomName + ",Open device." + device);
                        controlDevice.on(uid, deviceId);
                    }
                    // Locks the device against further switch clicks until onNewPropertyReport
                    // removes its id.
                    controllingDevices.add(deviceId);
                    MyLogger.jLog().d("roomName:" + roomName + ",controllingDevices size=" + controllingDevices.size());
                    iDeviceView.onControlDevice(device);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Device device = null;
        Object tag = v.getTag(R.id.device);
        if (tag instanceof Device) {
            device = (Device) tag;
        }
        MyLogger.kLog().d("roomName:" + roomName + ",Click " + device + "\nv:" + v);
        if (viewId == R.id.energyRemindTextView) {
            Intent intent = new Intent(context, EnergySavingRemindActivity.class);
            context.startActivity(intent);
        } else if (viewId == R.id.iv_home_setting) {
            //Setting
            if (device != null) {
                Device tmpDevice = DeviceDao.getInstance().getDevice(device.getDeviceId());
                if (tmpDevice == null) {
                    ToastUtil.toastError(ErrorCode.DATA_NOT_EXIST);
                    ViewEvent.postViewEvent("device");
                    return;
                }
            }
            ActivityTool.jumpControl(context, device);
        } else if (ClickUtil.isFastDoubleClick()) {
            return;
        } else {
            // Every other clickable view must carry an Integer home_item_type tag; a missing tag
            // makes this unboxing cast throw.
            int homeItemType = (int) v.getTag(R.id.home_item_type);
            // Type 5 opens the room's other-device list, so it skips the check that the tagged
            // device still exists in the database.
            if (device != null && homeItemType != 5) {
                //判断设备是否已经被删除（避免被删除了，界面还停留在设备控制界面）
                Device tmpDevice = DeviceDao.getInstance().getDevice(device.getDeviceId());
                if (tmpDevice == null) {
                    ToastUtil.toastError(ErrorCode.DATA_NOT_EXIST);
                    ViewEvent.postViewEvent("device");
                    return;
                }
            }
            switch (homeItemType) {
                case 1:
                    // Type 1: infrared sun devices that are not learning devices go through the
                    // IR-data loader, the five fast-control types open the fast-control view, and
                    // everything else opens the control page.
                    if (ProductManager.isAlloneOrRfHubInfraredSunDevice(device) && !ProductManager.isAlloneLearnDevice(device)) {
                        clickAlloneSunItem(device);
                    } else if (isFastControl(device)) {
                        toFastControlDevice(device);
                    } else {
                        ActivityTool.jumpControl(context, device);
                    }
                    break;
                case 2:
                    // BLE locks open their control page instead of being toggled.
                    if (ProductManager.isBLELock(device)) {
                        ActivityTool.jumpControl(context, device);
                        return;
                    }
                    onSwitchClick(device, v);
                    break;
                case 3:
                    toFastControlDevice(device);
                    break;
                case 4:
                    clickArrowItem(device);
                    break;
                case 5:
                    Intent intent = new Intent(context, OtherDeviceActivity.class);
                    intent.putExtra("room", room);
                    // The key is used as it stands; the receiving screen must read the same
                    // spelling.
                    intent.putExtra("uset_type", HOME_USE);
                    context.startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * These five types open the fast-control view instead of the full control page; isShowMore
     * covers only the first three.
     */
    private boolean isFastControl(Device device) {
        return device != null && (device.getDeviceType() == DeviceType.CLOTHE_SHORSE || device.getDeviceType() == DeviceType.AC_PANEL
                || device.getDeviceType() == DeviceType.BACK_MUSIC
                || device.getDeviceType() == DeviceType.YILIN_FLOOR_HEAT || device.getDeviceType() == DeviceType.XINFENG_PANEL);
    }

    /**
     * 箭头项的点击处理
     *
     * @param device
     */
    private void clickArrowItem(final Device device) {
        if (device != null) {
            IrData irData = AlloneCache.getIrData(device.getDeviceId());
            if (irData == null) {
                loadIrData(device, new IRequestResult<IrDataList>() {
                    @Override
                    public void onSuccess(String tag, IrDataList irDataList) {
                        iDeviceView.setProgressBarVisibility(View.GONE);
                        IrData irData = irDataList.getIrDataList().get(0);
                        AlloneCache.saveIrData(irData, device.getDeviceId());
                        toFastControlDevice(device);
                    }

                    @Override
                    public void onFail(Integer integer, String s) {
                        iDeviceView.setProgressBarVisibility(View.GONE);
                        iDeviceView.onToast(context.getString(R.string.allone_error_data_tip));
                    }
                });
            } else {
                // A cached AC whose IR data has type 1 opens the full control page instead.
                if (device.getDeviceType() == DeviceType.AC && irData.type == 1) {
                    ActivityTool.jumpControl(context, device);
                } else {
                    toFastControlDevice(device);
                }
            }
        }
    }

    /**
     * Same fetch-and-cache flow as clickArrowItem, but every path ends on the control page.
     */
    private void clickAlloneSunItem(final Device device) {
        IrData irData = AlloneCache.getIrData(device.getDeviceId());
        if (irData == null) {
            loadIrData(device, new IRequestResult<IrDataList>() {
                @Override
                public void onSuccess(String tag, IrDataList irDataList) {
                    iDeviceView.setProgressBarVisibility(View.GONE);
                    IrData irData = irDataList.getIrDataList().get(0);
                    AlloneCache.saveIrData(irData, device.getDeviceId());//保存红外数据
                    ActivityTool.jumpControl(context, device);
                }

                @Override
                public void onFail(Integer integer, String s) {
                    iDeviceView.setProgressBarVisibility(View.GONE);
                    iDeviceView.onToast(context.getString(R.string.allone_error_data_tip));
                }
            });
        } else {
            ActivityTool.jumpControl(context, device);
        }
    }

    /**
     * to FastControlDevice
     *
     * @param device
     */
    private void toFastControlDevice(Device device) {
        iDeviceView.showFastControlView(device);
    }

    /**
     * Both arguments are needed before onSwitchClick acts. The set is shared, so the caller sees
     * the ids added and removed here.
     */
    public void setControlDevice(ControlDevice controlDevice, Set<String> controllingDevices) {
        this.controlDevice = controlDevice;
        this.controllingDevices = controllingDevices;
    }

    /**
     * Shows the progress bar; each callback is responsible for hiding it, and both callbacks in
     * this class do so on success and failure.
     */
    public void loadIrData(Device device, IRequestResult<IrDataList> requestResult) {
        iDeviceView.setProgressBarVisibility(View.VISIBLE);
        KookongSDK.getIRDataById(device.getIrDeviceId(), AlloneUtil.getKKDeviceType(device.getDeviceType()), requestResult);
    }

    @Override
    public void onItemAnimFinish(Device device) {
        //Update device status immediately after playing
        if (iDeviceView != null) {
            iDeviceView.onRefreshDeviceStatus(getDevicePostion(device));
        }

    }

    @Override
    public void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        if (deviceStatus != null) {
            if (controllingDevices != null) {
                // Unlocks the device so its switch can be clicked again.
                controllingDevices.remove(deviceStatus.getDeviceId());
            }
        }
        if (handler == null) {
            MyLogger.kLog().w("handler is null.");
        } else if (ProductManager.isSkyRGBW_WDevice(device)) {
            // The map is not updated here; handleMessage reloads the main RGBW status from the DAO
            // when the message fires.
            Message message = handler.obtainMessage();
            message.obj = device;
            message.what = DELAY_REFRESH_RGBW_STATE;
            handler.sendMessageDelayed(message, 200);
        } else {
            if (deviceStatusMap != null) {
                deviceStatusMap.put(device.getDeviceId(), deviceStatus);
            }
            if (DeviceUtil.isCurtain(device.getDeviceType())) {
                // At most one curtain refresh is queued. If two curtains report within 500 ms,
                // both statuses are stored, but only the first curtain's row is redrawn when the
                // queued message fires.
                if (!handler.hasMessages(DELAY_REFRESH_CURTAIN_STATE)) {
                    Message message = handler.obtainMessage();
                    message.obj = device;
                    message.what = DELAY_REFRESH_CURTAIN_STATE;
                    handler.sendMessageDelayed(message, 500);//延时500毫秒刷新状态
                }

            } else {
                if (iDeviceView != null) {
                    iDeviceView.onRefreshDeviceStatus(getDevicePostion(device));
                }
                if (ProductManager.getInstance().isLight(device.getDeviceType())) {
                    refreshEnergyRemind();
                }
            }

        }
    }

    /**
     * By EventBus naming convention this runs on the main thread. It redraws the row of the Wi-Fi
     * device whose uid matches the sensor data, without touching the status map.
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

    /**
     * Returns the live map, which later property reports keep changing.
     */
    public Map<String, DeviceStatus> getDeviceStatusMap() {
        return deviceStatusMap;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public List<Device> getOtherDevices() {
        return otherDevices;
    }

    public Set<String> getControllingDevices() {
        return controllingDevices;
    }

    /**
     * Removing all pending messages stops delayed refreshes and a queued settings jump from firing
     * after release. EventBus unregister errors are ignored.
     */
    public void release() {
        PropertyReport.getInstance(context).unregisterNewPropertyReport(this);
        DeviceDeletedReport.getInstance().removeDeviceDeletedListener(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            // ignore.
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DELAY_REFRESH_RGBW_STATE:
                //延时刷新RGBW状态
                Device device = (Device) msg.obj;
                DeviceDao deviceDao = DeviceDao.getInstance();
                // An RGBW report can name a sub-device, so the main device is looked up. Its
                // status is stored, and its row is redrawn, under the main device's id.
                device = deviceDao.getDevice(deviceDao.getRgbwMainDeviceId(device.getDeviceId()));
                DeviceStatus deviceStatus = DeviceStatusDao.getInstance().getRgbwMainStatus(device);
                deviceStatusMap.put(device.getDeviceId(), deviceStatus);
                iDeviceView.onRefreshDeviceStatus(getDevicePostion(device));
                if (ProductManager.getInstance().isLight(device.getDeviceType())) {
                    refreshEnergyRemind();
                }
                return true;
            case DELAY_REFRESH_CURTAIN_STATE:
                //延时刷新WINDOW状态
                Device windowDevice = (Device) msg.obj;
                iDeviceView.onRefreshDeviceStatus(getDevicePostion(windowDevice));
                return true;
            case WHAT_INIT_DEVICE:
                Device cameraDevice = null;
                if (msg.obj != null && msg.obj instanceof Device) {
                    cameraDevice = (Device) msg.obj;
                }
                // Decodes arg1: 0 (REFRESH_DEVICES) means refresh, any other value means no
                // refresh.
                boolean isRefresh = true;
                if (msg.arg1 != 0) {
                    isRefresh = false;
                }
                callbackDeviceInited(cameraDevice, isRefresh);
                break;
            case DELAY_TO_SETTING:
                device = (Device) msg.obj;
                // getSettingIntent always returns an intent, falling back to the generic settings
                // screen.
                Intent intent = getSettingIntent(device);
                intent.putExtra("device", device);
                context.startActivity(intent);
                break;
        }
        return false;
    }

    /**
     * Passes the current fields to the view. A null cameraDevice is passed on as is when no drift
     * camera was removed.
     */
    private void callbackDeviceInited(Device cameraDevice, boolean isRefresh) {
        iDeviceView.onDeviceInit(devices, otherDevices, deviceStatusMap, isRefresh);
        iDeviceView.onRefreshCameraDevice(cameraDevice, false);
        refreshEnergyRemind();
    }

    private Intent getSettingIntent(Device device) {
        Intent intent = null;
        if (device != null) {
            // For type 14, the camera info is looked up by uid. A Velravik camera opens its own
            // settings screen. Everything else uses the generic settings screen.
            if (device.getDeviceType() == DeviceType.CAMERA) {
                CameraInfoDao cameraInfoDao = new CameraInfoDao();
                CameraInfo cameraInfo = cameraInfoDao.selCameraInfoByDeviceId(device.getUid());
                if (cameraInfo != null && VelravikOperateTool.isVelravikCamera(cameraInfo.getType())) {
                    intent = new Intent(context, VelravikSettingActivity.class);
                    intent.putExtra("start_velravikSettingActivity_longclick", true);
                    intent.putExtra("fragment_name", VelravikSettingFragment.class.getSimpleName());
                }
            }
        }
        // Reached when the device is null, is not a camera, has no camera info, or is not a
        // Velravik camera.
        if (intent == null) {

            intent = new Intent(context, BaseDeviceSettingActivity.class);
        }
        return intent;
    }

    /**
     * Returns the index in deviceIds, or -1 when the id is absent. For example, with deviceIds [a,
     * b, c], device b gives 1. The device must be non-null.
     */
    public int getDevicePostion(Device device) {
        return deviceIds.indexOf(device.getDeviceId());
    }

    @Override
    public void onDeviceDeleted(String uid, String deviceId) {
        iDeviceView.onRefreshDeviceList();
    }

    /**
     * 是否设备显示 更多
     *
     * @param device device
     * @return true show
     */
    public boolean isShowMore(Device device) {
        boolean showMore = false;
        if (device != null) {
            int deviceType = device.getDeviceType();
            showMore = deviceType == DeviceType.CLOTHE_SHORSE || deviceType == DeviceType.AC_PANEL
                    || deviceType == DeviceType.BACK_MUSIC;
        }
        return showMore;
    }

    @Override
    public boolean onLongClick(View v) {
        MyLogger.jLog().d("roomName:" + roomName + ",onLongClick");
        Object tag = v.getTag(R.id.device);
        if (tag instanceof Device && FamilyManager.isAdminFamilyByCurrentFamily()) {
            Device device = (Device) tag;
            MyLogger.jLog().d("roomName:" + roomName + ",device=" + device + "  onLongClick");
            v.setBackgroundResource(R.drawable.btn_rectangle_gray);
            v.getBackground().setAlpha(225);
            Message message = handler.obtainMessage();
            message.obj = device;
            message.what = DELAY_TO_SETTING;
            handler.sendMessageDelayed(message, 200);
        }
        return false;
    }
}
