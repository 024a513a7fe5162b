/*
 * Static helpers the widgets call. prepare starts the background service when a user is logged in
 * and the service is not running; postEvent turns a widget click into a WidgetUpdateEvent on the
 * default EventBus; openApp opens the launch screen; controlDevice toggles one device and posts a
 * refresh event when the result comes back. The events reach whatever subscribes on that bus, and
 * prepare is the step that brings the service up.
 */
package com.zenlavex.homemate.common.appwidget.helper;

import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.appwidget.WidgetUpdateEvent;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.common.launch.LaunchActivity;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.util.AppTool;

import de.greenrobot.event.EventBus;

/**
 * 桌面小部件的公共操作：保证后台服务在运行、转发点击事件、打开应用、控制单个设备。
 */
public class WidgetHelper {

    /**
     * 小部件处理事件前调用：用户已登录而ViCenterService没有运行（进程被回收后由小部件拉起）时启动它，
     * 以便控制命令和数据刷新能够发出。
     */
    public static void prepare(Context context) {
        // A null context is ignored, so nothing is started.
        if (context == null) {
            return;
        }
        // The application context is used so the service start does not keep a short-lived widget
        // or receiver context.
        Context appContext = context.getApplicationContext();
        if (UserManager.getInstance(appContext).isLogined()
                && !AppTool.isServiceRunning(appContext, ViCenterService.class.getName())) {
            AppLogger.widget().info("Start ViCenterService for widget.");
            Intent intent = new Intent(appContext, ViCenterService.class);
            // Records this class's simple name as the start source under the key intentSourcce.
            intent.putExtra("intentSourcce", WidgetHelper.class.getSimpleName());
            ServiceHelper.startService(appContext, intent);
        }
    }

    /**
     * 把小部件上的点击交给对应的管理服务
     *
     * @param position 点击的位置（安防为安防类型）
     * @param type     事件类型，见WidgetUpdateEvent
     */
    public static void postEvent(Context context, int position, int type) {
        AppLogger.widget().debug("postEvent position:" + position + ",type:" + type);
        // The argument order differs: this method takes position then type, the event constructor
        // takes type then position.
        EventBus.getDefault().post(new WidgetUpdateEvent(type, position));
    }

    /**
     * 打开应用（启动页决定进入登录页还是首页）
     *
     * @param widgetType 0 设备，1 情景，2 单设备，3 安防
     */
    public static void openApp(Context context, int widgetType) {
        AppLogger.widget().debug("openApp from widget " + widgetType);
        Intent intent = new Intent(context, LaunchActivity.class);
        // NEW_TASK is required when starting an activity from a context that is not an activity,
        // such as a widget provider or a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 单设备小部件：设备开着（value1为0）时关闭，否则打开
     */
    public static void controlDevice(Context context, final Device device) {
        // The status comes from the local database; with no record the device counts as off and is
        // switched on.
        DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device.getDeviceId());
        ControlDevice controlDevice = new ControlDevice(context.getApplicationContext()) {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {
                AppLogger.widget().info("control " + deviceId + " result:" + result);
                // Type 10 asks for a single-device refresh whatever the result code, so the widget
                // redraws after success or failure alike.
                EventBus.getDefault().post(new WidgetUpdateEvent(10));
            }
        };
        // Example: value1 0 leads to the off call; value1 1, or no status record, leads to the on
        // call.
        if (deviceStatus != null && deviceStatus.getValue1() == 0) {
            controlDevice.off(device.getUid(), device.getDeviceId());
        } else {
            controlDevice.on(device.getUid(), device.getDeviceId());
        }
    }
}
