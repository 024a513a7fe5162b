/*
 * Runs a widget that shows one device's name and icon and controls that device when the icon is
 * tapped. The link from widget to device is kept in WidgetDeviceStore by appWidgetId. onUpdate and
 * pushUpdateAll read that link back, resolve the id to a device (a DeviceGroup converted with
 * GroupStatusUtil first, a plain device otherwise) and pass it to pushUpdate. The tap intent
 * carries the device and widget id back into onReceive, which resolves the device again before
 * controlling it. Intents with no widget id, like the manage service's broadcast, redraw every
 * instance.
 */
package com.zenlavex.homemate.common.appwidget.app;

import com.zenlavex.homemate.util.DeviceTool;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.group.DeviceGroup;
import com.zenlavex.homemate.bo.group.GroupStatusUtil;
import com.zenlavex.homemate.common.appwidget.WidgetUpdateEvent;
import com.zenlavex.homemate.common.appwidget.helper.WidgetHelper;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.LoginChecker;
import com.zenlavex.homemate.dao.DeviceGroupDao;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.store.WidgetDeviceStore;
import com.zenlavex.homemate.util.ActionUtil;
import com.zenlavex.homemate.util.WidgetUtil;
import com.smarthome.mumbiplug.R;

import de.greenrobot.event.EventBus;

/**
 * 单个设备控制的小插件
 *
 * 插件和设备的对应关系保存在本地，更新时按appWidgetId取出对应的设备
 * @see WidgetDeviceStore
 */
public class SingleDeviceWidgetProvider extends AppWidgetProvider {
    RemoteViews remoteViews;
    /**
     * Action of the icon-tap broadcast built by createControlIntent.
     */
    public final String controlAction = "com.zenlavex.homemate.common.appwidget.common.action_to_control_activity";
    /**
     * This is the system widget update action string; onReceive redraws a single widget for it
     * only when the intent also carries extra_appwidget_id.
     */
    public final String updateAction = "android.appwidget.action.APPWIDGET_UPDATE";


    /**
     * The widget id is the request code, so each instance keeps its own PendingIntent, and
     * FLAG_UPDATE_CURRENT swaps in the latest device extra on each redraw. A null device here
     * means the tap arrives with no device and onReceive controls nothing.
     */
    private PendingIntent createControlIntent(Context cxt, Device device, int appwidgetId) {
        Intent intent = new Intent();
        intent.setClass(cxt, SingleDeviceWidgetProvider.class);
        intent.setAction(controlAction);
        intent.putExtra("extra_appwidget_id", appwidgetId);
        intent.putExtra("device", device);
        return PendingIntent.getBroadcast(cxt, appwidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void pushUpdate(Context cxt, AppWidgetManager appWidgetManager, Device device, int appWidgetId) {
        AppLogger.widget().debug("pushUpdate device:" + device + " appWidgetId:" + appWidgetId);
        WidgetUtil.prepare(cxt);
        remoteViews = new RemoteViews(cxt.getPackageName(), R.layout.appwidget_single_device);
        // Being logged out, or logged in with no resolved device, shows the same face: the
        // unknown-device name, the outlet-off icon and the corner mark.
        if (LoginChecker.getInstance(cxt).isLogin()) {
            AppLogger.widget().debug("pushUpdate login");
            if (device != null) {
                remoteViews.setTextViewText(R.id.name, device.getDeviceName());
                int resID = DeviceTool.getDeviceIcon(device, false, false);
                remoteViews.setImageViewResource(R.id.icon, resID);
                remoteViews.setViewVisibility(R.id.icon_corner_mark, View.GONE);
            } else {

                remoteViews.setViewVisibility(R.id.icon_corner_mark, View.VISIBLE);
                remoteViews.setTextViewText(R.id.name, cxt.getResources().getString(R.string.widget_unknow_device));
                remoteViews.setImageViewResource(R.id.icon, R.drawable.home_icon_outlet_off);

            }
        } else {
            AppLogger.widget().debug("pushUpdate logout");
            remoteViews.setViewVisibility(R.id.icon_corner_mark, View.VISIBLE);
            remoteViews.setTextViewText(R.id.name, cxt.getResources().getString(R.string.widget_unknow_device));
            remoteViews.setImageViewResource(R.id.icon, R.drawable.home_icon_outlet_off);
        }
        // The tap handler is bound in every case, including the unknown-device face.
        remoteViews.setOnClickPendingIntent(R.id.icon, createControlIntent(cxt, device, appWidgetId));
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetandints) {
        Device currentFamilyDevice = null;
        for (int i = 0; i < appWidgetandints.length; i++) {
            int appWidgetId = appWidgetandints[i];
            // Reset for each widget so that an id with no stored device shows the unknown face
            // instead of the previous widget's device.
            currentFamilyDevice = null;
            AppLogger.widget().debug("appWidgetIds.length:" + appWidgetandints.length + " appWidgetId:" + appWidgetId);
            //取出插件对应的设备id
            String deviceId = WidgetDeviceStore.getDeviceId(context, appWidgetId);
            if (!StringUtil.isEmpty(deviceId)) {
                // A group is checked first, and the id is looked up as a device only when no group
                // matches. Here that lookup is getDevice, while onReceive and pushUpdateAll use
                // the current-family lookup.
                DeviceGroup deviceGroup = DeviceGroupDao.getInstance().getDeviceGroup(deviceId);
                if (deviceGroup != null) {
                    currentFamilyDevice = GroupStatusUtil.toDevice(deviceGroup);
                } else {
                    currentFamilyDevice = DeviceManager.getInstance().getDevice(deviceId);
                }
            }
            pushUpdate(context, appWidgetManager, currentFamilyDevice, appWidgetId);
        }


        // Starts the manage service if the class-name check finds it stopped; otherwise it posts
        // WidgetUpdateEvent(0), which that service turns into an update broadcast.
        if (!AppTool.isServiceRunning(context, "com.zenlavex.homemate.common.appwidget.app.SingleDeviceWidgetManageService")) {
            ServiceHelper.startService(context, new Intent(context, SingleDeviceWidgetManageService.class));
        } else {
            //如果onUpdate则通知一下service更新
            WidgetUpdateEvent widgetUpdateEvent = new WidgetUpdateEvent(0);
            EventBus.getDefault().post(widgetUpdateEvent);
        }


    }


    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.widget().debug("onReceive()");
        super.onReceive(context, intent);

        if (!AppTool.isServiceRunning(context, "com.zenlavex.homemate.common.appwidget.app.SingleDeviceWidgetManageService")) {
            ServiceHelper.startService(context, new Intent(context, SingleDeviceWidgetManageService.class));
        }

        String action = intent.getAction();
        // The device in the extra serves only as a key: its id is resolved again, group first and
        // then within the current family, so control and redraw use current data.
        Device device = (Device) intent.getSerializableExtra("device");
        Device currentFamilyDevice = null;
        if (device != null) {
            DeviceGroup deviceGroup = DeviceGroupDao.getInstance().getDeviceGroup(device.getDeviceId());
            if (deviceGroup != null) {
                currentFamilyDevice = GroupStatusUtil.toDevice(deviceGroup);
            } else {
                currentFamilyDevice = DeviceManager.getInstance().getFamilyDevice(FamilyManager.getCurrentFamilyId(), device.getDeviceId());
            }
        }
        // Intents without extra_appwidget_id fall through to pushUpdateAll at the bottom.
        int appWidgetId = intent.getIntExtra("extra_appwidget_id", AppWidgetManager.INVALID_APPWIDGET_ID);
        AppLogger.widget().debug("onReceive() appWidgetId:" + appWidgetId + " currentFamilyDevice:" + currentFamilyDevice + " action:" + action);
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            if (controlAction.equals(action)) {
                if (currentFamilyDevice != null) {
                    // A tap whose device no longer resolves is dropped.
                    WidgetHelper.controlDevice(context, currentFamilyDevice);
                }
            } else if ("action_single_device_update_ui".equals(action) || updateAction.equals(action)) {

                if (currentFamilyDevice != null) {
                    // The mapping is saved again with the resolved id before the redraw; with no
                    // resolved device, the stored mapping is left as it is.
                    WidgetDeviceStore.saveDeviceId(context, currentFamilyDevice.getDeviceId(), appWidgetId);
                }
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                pushUpdate(context, appWidgetManager, currentFamilyDevice, appWidgetId);
            }
        } else {
            pushUpdateAll(context);
        }
    }

    /**
     * Redraws every placed instance, resolving each stored device id the same way as onReceive:
     * group first, then within the current family.
     */
    private void pushUpdateAll(Context cxt) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(cxt);
        ComponentName componentName = new ComponentName(cxt, SingleDeviceWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        Device currentFamilyDevice = null;
        for (int appWidgetId : appWidgetIds) {
            currentFamilyDevice = null;
            AppLogger.widget().debug("appWidgetIds.length = " + appWidgetIds.length + " appWidgetId:" + appWidgetId);
            String deviceId = WidgetDeviceStore.getDeviceId(cxt, appWidgetId);
            if (!StringUtil.isEmpty(deviceId)) {
                DeviceGroup deviceGroup = DeviceGroupDao.getInstance().getDeviceGroup(deviceId);
                if (deviceGroup != null) {
                    currentFamilyDevice = GroupStatusUtil.toDevice(deviceGroup);
                } else {
                    currentFamilyDevice = DeviceManager.getInstance().getFamilyDevice(FamilyManager.getCurrentFamilyId(), deviceId);
                }
            }
            pushUpdate(cxt, appWidgetManager, currentFamilyDevice, appWidgetId);
        }

    }


}
