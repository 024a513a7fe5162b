/*
 * Keeps the device home-screen widget's list in step with the app's device data and carries out
 * taps on widget items. A full refresh runs on start or on a WidgetUpdateEvent of type 0 or 7: it
 * reads the current family's devices and groups on a background thread, rewrites the stored
 * "device" widget items and fills in each item's on/off status. It then posts the list to the
 * main-thread handler, which hands it to the DevicesViewsFactory and broadcasts
 * "action_device_update_ui" to the provider. Property reports for matching device types wait 500
 * ms before a status-only refresh runs. The widgetItems field is written both on the main thread
 * and from background tasks.
 */
package com.zenlavex.homemate.common.appwidget.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViewsService;

import com.zenlavex.homemate.api.listener.DeviceStatusListener;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.WidgetItem;
import com.zenlavex.homemate.bo.group.DeviceGroup;
import com.zenlavex.homemate.bo.group.GroupStatusUtil;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.appwidget.WidgetUpdateEvent;
import com.zenlavex.homemate.common.appwidget.helper.WidgetHelper;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.common.util.BackgroundExecutor;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.DeviceGroupDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.WidgetDataStore;
import com.zenlavex.homemate.dao.ServiceInitializer;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.model.DeviceStatusManager;
import com.zenlavex.homemate.model.control.ControlCallback;
import com.zenlavex.homemate.model.control.ControlCommandFactory;
import com.zenlavex.homemate.model.device.control.DeviceControl;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.model.RequestManager;
import com.zenlavex.homemate.roomfloor.util.RoomFloorUtil;
import com.zenlavex.homemate.util.ArrayUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.TimeFormatUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.ClickUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DeviceWidgetManageService extends RemoteViewsService implements DeviceStatusListener {

    public static String toServiceAction = "to_service";
    /**
     * Handler what-codes: MSG_UPDATE_DEVICES carries a List<WidgetItem> to show, and
     * MSG_REFRESH_PROPERTY carries the reported Device. REPORT_DELAY_MS is the wait before that
     * device's status refresh runs.
     */
    private static final int MSG_UPDATE_DEVICES = 1;
    private static final int MSG_REFRESH_PROPERTY = 2;
    private static final int REPORT_DELAY_MS = 500;
    private Context appContext;
    /**
     * Latest items read from the widget store for the current user. loadData, refreshWidgetStatus
     * and item clicks each replace this list, and onGetViewFactory gives it to the factory.
     */
    private List<WidgetItem> widgetItems;
    private List<Device> devices;
    private WidgetDataStore widgetDataStore;
    private DevicesViewsFactory devicesViewsFactory;
    private int[] deviceTypes;
    private ControlCallback controlService;
    private DeviceControl deviceControl;

    /**
     * Builds the two control paths used by onWidgetItemClick: controlService for single devices
     * and deviceControl for groups. Each shows a toast when the result is not ErrorCode.SUCCESS.
     * deviceControl is built only once, while controlService is replaced on every call.
     */
    private void initControllers() {
        controlService = new ControlCallback(this) {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {
                AppLogger.common().e("onControlDeviceResult()-thread:" + Thread.currentThread());
                if (result != ErrorCode.SUCCESS) {
                    ToastUtil.showToast(result);
                }
            }

        };
        if (deviceControl == null) {
            deviceControl = new DeviceControl(getApplicationContext()) {
                @Override
                public void onControlResult(int result, String sourceOrUid, Action action) {
                    super.onControlResult(result, sourceOrUid, action);
                    if (result != ErrorCode.SUCCESS) {
                        ToastUtil.showToast(result);
                    }
                }
            };
        }
    }

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds the service, which is the main thread. All hand-offs of the widget list to the
     * factory therefore happen on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_DEVICES:
                    List<WidgetItem> list = (List<WidgetItem>) msg.obj;
                    if (devicesViewsFactory != null) {
                        devicesViewsFactory.setWidgetItems(list);
                        sendUpdateBroadcast(DeviceWidgetManageService.this);
                    } else {
                        // If no factory exists yet, one is built here so the loaded list is not
                        // lost. The broadcast that follows makes the provider rebind the grid.
                        AppLogger.widget().e("devicesViewsFactory is null ,recreate " + list.size());
                        devicesViewsFactory = new DevicesViewsFactory(getApplicationContext());
                        devicesViewsFactory.setWidgetItems(list);
                        sendUpdateBroadcast(DeviceWidgetManageService.this);
                    }
                    break;
                case MSG_REFRESH_PROPERTY:
                    AppLogger.widget().info((Object) "接收到属性报告后延时刷新界面");
                    final Device device = (Device) msg.obj;
                    // Status reads go to the database, so they run on the background executor. The
                    // result comes back to this handler as MSG_UPDATE_DEVICES.
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            refreshWidgetStatus(device);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        if (devicesViewsFactory == null) {
            devicesViewsFactory = new DevicesViewsFactory(getApplicationContext());
        }
        AppLogger.widget().e("onGetViewFactory DevicesViewsFactory:" + devicesViewsFactory);
        if (widgetItems != null) {
            devicesViewsFactory.setWidgetItems(widgetItems);
            AppLogger.widget().e("onGetViewFactory deviceWidgetList.size:" + widgetItems.size());
        }
        return devicesViewsFactory;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = ViHomeProApp.getApp();
        widgetDataStore = new WidgetDataStore();
        ServiceInitializer.init(this);
        initControllers();
        DeviceStatusManager.getInstance(appContext).addListener(this);
        deviceTypes = ArrayUtil.getDeviceTypes(19);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.common().e("onStartCommand:" + this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        handler.post(refreshRunnable);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Types 0 and 7 ask for a full reload, and type 2 is a tap on the item at event.getPosition().
     * Other types are ignored.
     */
    public final void onEventMainThread(WidgetUpdateEvent event) {
        WidgetHelper.prepare(appContext);
        if (event != null) {
            switch (event.getType()) {
                case 0:
                case 7:
                    handler.post(refreshRunnable);
                    break;
                case 2:
                    onWidgetItemClick(event.getPosition());
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onStartCommand and onCreate, and stops pending requests
        // tied to controlService.
        EventBus.getDefault().unregister(this);
        DeviceStatusManager.getInstance(appContext).removeListener(this);
        RequestManager.stopRequests(controlService);
        if (null != deviceControl) deviceControl.release();
    }

    /**
     * 向小部件界面发送更新通知.
     */
    private void sendUpdateBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DevicesWidgetProvider.class);
        intent.setAction("action_device_update_ui");
        context.sendBroadcast(intent);
    }

    /**
     * 控制设备
     *
     * @param position 点中的设备下标
     */
    private void onWidgetItemClick(int position) {
        if (ClickUtil.isFastClick()) {//防止快速点击
            AppLogger.common().d("onClick()-Click too fast,only do once.");
            return;
        }
        String uid = UserCache.getCurrentUserId(this);
        widgetItems = widgetDataStore.selectWidgetItems(uid, "device");
        if (widgetItems != null && position >= 0 && position < widgetItems.size()) {
            WidgetItem widgetItem = widgetItems.get(position);
            // Only items of type "device" are controlled. An id counts as a group when
            // DeviceGroupDao finds a group for it.
            if (widgetItem != null && widgetItem.getTyple().equals("device")) {

                DeviceGroup deviceGroup = DeviceGroupDao.getInstance().getDeviceGroup(widgetItem.getDeviceId());
                if(deviceGroup != null){
                    // For a group, a value1 of 0 sends a close action and any other value sends an
                    // open action. Single devices follow the same rule through controlService.off
                    // and controlService.on.
                    if (GroupStatusUtil.getGroupStatus(widgetItem.getDeviceId()).getValue1() == 0){
                        AppLogger.group().info((Object) ("Close group." + deviceGroup));
                        deviceControl.control(ControlCommandFactory.createCloseAction(widgetItem.getDeviceId(), 0));
                    }else {
                        AppLogger.group().info((Object) ("Open group." + deviceGroup));
                        deviceControl.control(ControlCommandFactory.createOpenAction(widgetItem.getDeviceId(), 0));
                    }
                }else {
                    DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(widgetItem.getDeviceId());
                    if (deviceStatus != null) {
                        if (deviceStatus.getValue1() == 0) {
                            controlService.off(widgetItem.getUid(), widgetItem.getDeviceId());
                        } else {
                            controlService.on(widgetItem.getUid(), widgetItem.getDeviceId());
                        }
                    } else {
                        // With no stored status nothing is sent, because the toggle direction
                        // cannot be chosen.
                        AppLogger.device().warn((Object) "deviceStatus is null");
                    }
                }
            }
        }
    }

    @Override
    public void onPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        AppLogger.common().info((Object) "onNewPropertyReport ");
        // Checks the reported device against the types from ArrayUtil.getDeviceTypes(19). On a
        // match, the pending message is replaced by a new one 500 ms out. For example, reports at
        // 0, 200 and 400 ms for the same object leave a single refresh at 900 ms.
        for (int deviceType : ArrayUtil.getDeviceTypes(19)) {

            if (device != null && device.getDeviceType() == deviceType) {
                if (handler != null) {
                    // Only a pending refresh for this same Device object is dropped, so a report
                    // for another device keeps its own refresh.
                    handler.removeMessages(MSG_REFRESH_PROPERTY, device);
                    Message msg = Message.obtain();
                    msg.what = MSG_REFRESH_PROPERTY;
                    msg.obj = device;
                    handler.sendMessageDelayed(msg, REPORT_DELAY_MS);
                }
            }

        }
    }


    /**
     * Updates the status of every stored item, but posts the list to the handler only when the
     * reported device is one of those items. Otherwise the updated list is discarded. Items with
     * deviceType -2 read their status from the group, and others read it from DeviceStatusDao.
     */
    private void refreshWidgetStatus(Device device) {
        AppLogger.widget().info((Object) "开始刷新");
        String uid = UserCache.getCurrentUserId(DeviceWidgetManageService.this);
        widgetItems = widgetDataStore.selectWidgetItems(uid, "device");

        boolean deviceIsWidgetItem = false;
        if (widgetItems != null) {

            for (WidgetItem widgetItem : widgetItems) {
                DeviceStatus deviceStatus;
                if (widgetItem.getDeviceType() == -2) {
                    deviceStatus = GroupStatusUtil.getGroupStatus(widgetItem.getDeviceId());
                } else {
                    deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(widgetItem.getDeviceId());
                }
                if (deviceStatus != null) {
                    // A value1 of 0 maps to status "0" and any other value to "1". Items without a
                    // status row keep the status they were stored with.
                    if (deviceStatus.getValue1() == 0) {
                        widgetItem.setStatus("0");
                    } else {
                        widgetItem.setStatus("1");
                    }
                }

                // device is non-null here because onPropertyReport queues a refresh only for a
                // non-null device.
                if (widgetItem.getDeviceId() != null && widgetItem.getDeviceId().equals(device.getDeviceId())) {
                    deviceIsWidgetItem = true;
                }
            }
        }
        if (deviceIsWidgetItem) {
            AppLogger.widget().info((Object) "通知刷新");
            Message msg = handler.obtainMessage(MSG_UPDATE_DEVICES);
            msg.obj = widgetItems;
            handler.sendMessage(msg);
        }
    }

    /**
     * Runs on the main thread through handler.post. With a signed-in user it loads on the
     * background executor; otherwise it only broadcasts so the provider redraws.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (devicesViewsFactory == null) {
                devicesViewsFactory = new DevicesViewsFactory(getApplicationContext());
                if (widgetItems != null) {
                    devicesViewsFactory.setWidgetItems(widgetItems);
                }
            }
            String uid = UserCache.getCurrentUserId(DeviceWidgetManageService.this);
            if (!StringUtil2.isEmpty(uid)) {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        loadData();

                    }
                });

            } else {
                sendUpdateBroadcast(DeviceWidgetManageService.this);
            }
        }
    };

    /**
     * Reacts to data-load events that touch the device, deviceStatus, gateway or account tables by
     * posting a type-7 WidgetUpdateEvent. The other onEventMainThread turns that into a full
     * reload. Events with loadDataType 0 are ignored.
     */
    public final void onEventMainThread(ViewEvent event) {
        AppLogger.common().info((Object) ("onEventMainThread()-event:" + event));
        WidgetHelper.prepare(appContext);
        int loadData = event.loadDataType;
        List<String> list = event.tableNames;
        if (loadData != 0) {
            if (list != null && (list.contains("device")
                    || list.contains("deviceStatus")
                    || list.contains("gateway")
                    || event.tableNames.contains("account"))) {
                EventBus.getDefault().post(new WidgetUpdateEvent(7));
                AppLogger.common().info((Object) ("onEventMainThread()- 需要刷新 event:" + event));
            }
        }
    }

    /**
     * Runs on the background executor and rebuilds the stored items from scratch. It takes the
     * current family's devices, adds groups converted to devices, orders them with
     * RoomFloorUtil.sortDevices, stores them and reads them back with their statuses.
     */
    private void loadData() {
        AppLogger.common().info((Object) ("loadData start" + TimeFormatUtil.formatTime(System.currentTimeMillis())));
        String uid = UserCache.getCurrentUserId(DeviceWidgetManageService.this);
        //查询当前家庭需要的设备
        devices = DeviceManager.getInstance().selectDevices(FamilyManager2.getCurrentFamilyId(), ArrayUtil.getDeviceTypes(), ArrayUtil.getFilterTypes());
        List<DeviceGroup> deviceGroups = DeviceGroupDao.getInstance().selectDeviceGroups(FamilyManager2.getCurrentFamilyId(), 4, false);
        List<Device> deviceGroupList = GroupStatusUtil.toDevices(deviceGroups);
        // Groups are appended before sorting, so their place in the list is decided by sortDevices
        // alone.
        devices.addAll(deviceGroupList);
        devices = RoomFloorUtil.sortDevices(devices);
        AppLogger.common().info((Object) ("devices:" + devices.size()));
        // The old items are cleared even when no devices are found, so an empty family leaves the
        // widget empty.
        widgetDataStore.clearWidgetItems("device");
        if (devices != null && devices.size() > 0) {
            // Only the first 8 after sorting are stored. For example, 11 devices give items for
            // sorted positions 0 to 7.
            if (devices.size() > 8) {//插入的时候做处理
                List<Device> devs = devices.subList(0, 8);
                devices = devs;
            }
            widgetDataStore.insertDevices(uid, devices);
        }
        widgetItems = widgetDataStore.selectWidgetItems(uid, "device");
        if (widgetItems != null) {

            for (WidgetItem item : widgetItems) {
                DeviceStatus deviceStatus;

                if (item.getDeviceType() == -2) {

                    deviceStatus = GroupStatusUtil.getGroupStatus(item.getDeviceId());
                }else {
                    deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(item.getDeviceId());
                }

                if (deviceStatus != null) {
                    if (deviceStatus.getValue1() == 0) {
                        item.setStatus("0");
                    } else {
                        item.setStatus("1");
                    }
                }
            }
        }
        // Hands the freshly read list to the main thread, where the factory gets it and the
        // provider is told to redraw.
        Message msg = handler.obtainMessage(MSG_UPDATE_DEVICES);
        msg.obj = widgetItems;
        handler.sendMessage(msg);
        AppLogger.common().info((Object) ("loadData finish" + TimeFormatUtil.formatTime(System.currentTimeMillis())));
    }


}
