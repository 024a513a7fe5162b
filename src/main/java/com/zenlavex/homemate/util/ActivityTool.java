/*
 * Opens the login screen, a tapped device's control screen or a device's action picker.
 * jumpControl and toSelectActionActivity each walk a fixed chain of type and product checks, and
 * the first match picks the target class name. They then start that class by name with the device
 * under "device". A check added lower in a chain never sees types that an earlier branch already
 * caught.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.action.SceneSetActionActivity;
import com.zenlavex.homemate.device.control.CameraActivity;
import com.zenlavex.homemate.device.control.Curtain2SelectActionActivity;
import com.zenlavex.homemate.device.light.action.ColorfulLightActionActivity;
import com.zenlavex.homemate.device.light.action.SingleActionLightActivity;
import com.zenlavex.homemate.device.rfhub.RfControlActivity;
import com.zenlavex.homemate.device.rfhub.SelectActionActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.smartlock.LockRecordActivity;
import com.zenlavex.homemate.device.smartlock.SmartLockActivity;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.device.ys.YsCameraActivity;
import com.zenlavex.homemate.message.SensorStatusRecordActivity;
import com.zenlavex.homemate.device.velravik.VelravikOperateTool;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.user.LoginActivity;

/**
 * 页面跳转工具
 */
public class ActivityTool {

    /**
     * 打开登录页面
     *
     * @param account    预填的账号
     * @param loginEntry 从哪个页面进入
     * @param type       进入登录页的原因，只记日志
     */
    public static void toLoginActivity(Activity activity, String account, String loginEntry, int type) {
        MyLogger.kLog().d("account:" + account + ",loginEntry:" + loginEntry + ",type:" + type);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("account", account);
        // The extras travel under the literal keys "account" and "login_entry", which the reading
        // side must use exactly as written.
        intent.putExtra("login_entry", loginEntry);
        activity.startActivity(intent);
    }

    /**
     * 应用在前台且页面没有关闭时才打开新页面
     */
    public static boolean canShowActivity(Activity activity) {
        // A null activity returns false before ActivityManager is consulted; a finishing activity
        // also stops the foreground check from running.
        return activity != null && !activity.isFinishing() && ActivityManager.getInstance().isAppOnForeground();
    }

    /**
     * 跳转到设备的控制界面（首页、设备列表点击设备）
     */
    public static void jumpControl(Context context, Device device) {
        // A device without an id is treated like a missing one: nothing opens and only an error is
        // logged.
        if (device == null || StringUtil.isEmpty(device.getDeviceId())) {
            MyLogger.kLog().e("Could not found device view by " + device);
            return;
        }
        String actionActivityName;
        int deviceType = device.getDeviceType();
        if (deviceType == DeviceType.CAMERA) {
            // The camera record is looked up by the device uid, and its stored type picks the
            // screen. A Velravik type wins first, then types -1, 1 or 2. CameraActivity gets
            // everything else, including the case where no camera record is found.
            CameraInfo cameraInfo = new CameraInfoDao().selCameraInfoByDeviceId(device.getUid());
            if (cameraInfo != null && VelravikOperateTool.isVelravikCamera(cameraInfo.getType())) {
                actionActivityName = VelravikDeviceVideoActivity.class.getName();
            } else if (cameraInfo != null && (cameraInfo.getType() == -1 || cameraInfo.getType() == 1 || cameraInfo.getType() == 2)) {
                actionActivityName = YsCameraActivity.class.getName();
            } else {
                actionActivityName = CameraActivity.class.getName();
            }
        } else if (deviceType == DeviceType.BLE_LOCK) {
            actionActivityName = SmartLockActivity.class.getName();
        } else if (deviceType == DeviceType.LOCK) {
            // For locks the smart-lock check wins; otherwise only an admin of the current family
            // gets the settings screen, and anyone else gets an empty name that the final check
            // turns into a logged error.
            if (ProductManager.isSmartLock(device)) {
                actionActivityName = LockRecordActivity.class.getName();
            } else if (FamilyManager.isAdminFamilyByCurrentFamily()) {
                actionActivityName = BaseDeviceSettingActivity.class.getName();
            } else {
                actionActivityName = "";
            }
        } else if (ProductManager.isRFSonExcludeRemote(device) && !ProductManager.isRFSonCurtain(device)) {
            actionActivityName = RfControlActivity.class.getName();
        } else if (ProductManager.isGoSensorStatusRecord(deviceType)) {
            actionActivityName = SensorStatusRecordActivity.class.getName();
        } else {
            actionActivityName = DeviceTool.getControlActivityNameByDeviceType(device);
        }
        // An empty name from any branch, including DeviceTool's lookup, ends here without starting
        // anything.
        if (!StringUtil.isEmpty(actionActivityName)) {
            Intent intent = new Intent();
            intent.setClassName(context, actionActivityName);
            intent.putExtra("device", device);
            intent.putExtra("is_home_click", true);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise Android rejects the call.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            MyLogger.kLog().e("Could not found device view by " + device);
        }
    }

    /**
     * 打开设备动作的选择页面（定时、情景），选好的动作以"action"在onActivityResult里返回
     *
     * @param requestCode    请求码
     * @param bindActionType 绑定动作的类型
     */
    public static void toSelectActionActivity(Activity activity, int requestCode, int bindActionType, Device device, Action action) {
        // Unlike jumpControl, a device without an id is accepted here; only a null activity or
        // device stops the call.
        if (activity == null || device == null) {
            MyLogger.kLog().e("Could not select action of " + device);
            return;
        }
        String selectActivityName;
        int deviceType = device.getDeviceType();
        // RF child devices are checked before any type comparison, so an RF device whose type also
        // equals RGB or a curtain type still gets SelectActionActivity.
        if (ProductManager.isRFSonDevice(device)) {
            selectActivityName = SelectActionActivity.class.getName();
        } else if (deviceType == DeviceType.RGB) {
            selectActivityName = ColorfulLightActionActivity.class.getName();
        } else if (deviceType == DeviceType.DIMMER || deviceType == DeviceType.COLOR_TEMPERATURE_LAMP) {
            selectActivityName = SingleActionLightActivity.class.getName();
        } else if (deviceType == DeviceType.WINDOW_SHADES || deviceType == DeviceType.CURTAIN
                || deviceType == DeviceType.CURTAIN_PERCENT || deviceType == DeviceType.ROLLER_SHADES_PERCENT
                || deviceType == DeviceType.PRECENT_SCREEN || deviceType == DeviceType.PRECENT_ROLLING_GATE
                || deviceType == DeviceType.PUSH_WINDOW || deviceType == DeviceType.ROLLER_SHUTTERS
                || deviceType == DeviceType.VERTICAL_WINDOW_SHADES || deviceType == DeviceType.PRECENT_PUSH_WINDOW) {
            // These curtain, shade, screen, gate and window types share one picker; a new type of
            // that kind must be listed here or it falls to SceneSetActionActivity.
            selectActivityName = Curtain2SelectActionActivity.class.getName();
        } else {
            selectActivityName = SceneSetActionActivity.class.getName();
        }
        Intent intent = new Intent();
        intent.setClassName(activity, selectActivityName);
        intent.putExtra("device", device);
        intent.putExtra("action", action);
        intent.putExtra("bindActionType", bindActionType);
        // The picked action returns to this activity's onActivityResult with requestCode, so a
        // caller that opens several pickers must give each its own code.
        activity.startActivityForResult(intent, requestCode);
    }
}
