/*
 * Device helper for the UI: maps device types to names, icons and control screens, turns Action
 * commands into display text, builds bindable action lists, and answers hub, module and sameness
 * questions against DeviceDao and RoomDao. Type mapping is done with switch statements over
 * DeviceType constants, with a generic default for anything unlisted. getActionListByDeviceType
 * labels its actions through getActionName, so a newly built action reads the same as a stored
 * one.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageResult;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.alarmhost.AlarmHostActivity;
import com.zenlavex.homemate.device.control.CameraActivity;
import com.zenlavex.homemate.device.control.CurtainCommonActivity;
import com.zenlavex.homemate.device.control.LightSensorActivity;
import com.zenlavex.homemate.device.control.SocketStatusActivity;
import com.zenlavex.homemate.device.control.TemperatureAndHumidityActivity;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinStatusActivity;
import com.zenlavex.homemate.device.distributionbox.DistributionBoxActivity;
import com.zenlavex.homemate.device.light.SingleLightActivity;
import com.zenlavex.homemate.device.magiccube.MagicCubeActivity;
import com.zenlavex.homemate.device.magiccube.RemoteControlActivity;
import com.zenlavex.homemate.device.rfhub.RfHubControlActivity;
import com.zenlavex.homemate.device.vrv.VrvControlActivity;
import com.zenlavex.homemate.device.water.WaterControlActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 设备的图标、名称、动作名称、控制界面和查询规则
 */
public class DeviceTool {

    /**
     * 主机类设备
     */
    private static final int[] HUB_TYPES = {DeviceType.VICENTER, DeviceType.MINIHUB, DeviceType.ALARM_HOST,
            DeviceType.MIXPAD, DeviceType.RF_HUB};

    /**
     * Linear scan over a short array; getHubDeviceInfo uses it with HUB_TYPES, which includes
     * MIXPAD although the name switch below does not list MIXPAD, so MIXPAD gets the generic name
     * and icon.
     */
    private static boolean contains(int[] types, int type) {
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * 主机(uid)本身对应的设备
     */
    public static Device getHubDeviceInfo(String uid) {
        // A null or empty uid returns null without a database query.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        List<Device> devices = DeviceDao.getInstance().getAllDevices(uid);
        if (devices != null) {
            for (Device device : devices) {
                // The first device of a hub type in stored order wins; a uid with no hub device
                // yields null, which DeviceQuery answers by taking the uid's first device.
                if (contains(HUB_TYPES, device.getDeviceType())) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * 家庭里可布防的安防设备
     */
    public static List<Device> getSecuritySensor(String familyId) {
        return DeviceDao.getInstance().getDevicesByFamilyIdWidthType(familyId, DeviceUtil.getSecurityTypes());
    }

    /**
     * 感应模组一个物理设备有多个端点：只显示时每个模组(同一uid和extAddr)保留第一个端点
     */
    public static void filterDevice(List<Device> devices, boolean onePerModule) {
        // Edits the list in place; with onePerModule false the list is left as it is.
        if (devices == null || !onePerModule) {
            return;
        }
        Set<String> modules = new HashSet<>();
        Iterator<Device> iterator = devices.iterator();
        while (iterator.hasNext()) {
            Device device = iterator.next();
            // The key joins uid and extAddr, so endpoints of one physical module collide and only
            // the first in list order survives, e.g. three endpoints sharing both values leave
            // one; a null field becomes the text null in the key.
            if (!modules.add(device.getUid() + "_" + device.getExtAddr())) {
                iterator.remove();
            }
        }
    }

    /**
     * 同一物理设备的同一端点(uid、extAddr、endpoint都相同)
     */
    public static boolean isSameDevice(Device device1, Device device2) {
        if (device1 == null || device2 == null) {
            return false;
        }
        // Both ids are compared with StringUtil.isTextEqual and the endpoint as an int; a null
        // device gives false before any field is read.
        return StringUtil.isTextEqual(device1.getUid(), device2.getUid())
                && StringUtil.isTextEqual(device1.getExtAddr(), device2.getExtAddr())
                && device1.getEndpoint() == device2.getEndpoint();
    }

    /**
     * 主机uid显示成mac地址的格式
     */
    public static String getMac(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return uid;
        }
        // Keeps only the last 12 characters, the length of a MAC written in hex, e.g. a
        // 16-character uid drops its first 4 before StringUtil.convertToMac formats it.
        String hex = uid.length() > 12 ? uid.substring(uid.length() - 12) : uid;
        return StringUtil.convertToMac(hex);
    }

    /**
     * 摄像头绑定时的类型：SC20PT为4，SC30PT为5，其他为3
     */
    public static int getCameraTypeByModel(String model) {
        // An empty model skips both checks and gives 3.
        if (!StringUtil.isEmpty(model)) {
            if (ProductManager.isSC20PTCamera(model)) {
                return 4;
            } else if (ProductManager.isSC30PTCamera(model)) {
                return 5;
            }
        }
        return 3;
    }

    /**
     * @return {楼层名称, 房间名称}，查不到时为空串
     */
    public static String[] getBindItemName(String familyId, Device device) {
        String[] names = null;
        if (device != null) {
            // RoomDao may give null or an array with null entries; the code below turns both into
            // empty strings.
            names = RoomDao.getInstance().selFloorNameAndRoomName(device.getRoomId(), familyId);
        }
        if (names == null) {
            // A fresh two-slot array, filled with empty strings by the loop below, so this path
            // always yields two names.
            names = new String[2];
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i] == null) {
                names[i] = "";
            }
        }
        return names;
    }

    /**
     * 设备类型的名称
     */
    public static int getDeviceTypeNameResId(int deviceType) {
        // Related types share one string, e.g. every magnetic variant maps to the same name; any
        // type not listed, MIXPAD included, falls to the generic device name.
        switch (deviceType) {
            case DeviceType.LAMP:
            case DeviceType.DIMMER:
            case DeviceType.RGB:
            case DeviceType.COLOR_TEMPERATURE_LAMP:
                return R.string.device_type_LAMP_1;
            case DeviceType.OUTLET:
            case DeviceType.S20:
                return R.string.device_type_OUTLET_2;
            case DeviceType.CURTAIN:
            case DeviceType.CURTAIN_PERCENT:
            case DeviceType.WINDOW_SHADES:
            case DeviceType.ROLLER_SHADES_PERCENT:
                return R.string.device_type_CURTAIN_8;
            case DeviceType.SWITCH_RELAY:
            case DeviceType.SINGLE_FIRE_SWITCH:
                return R.string.device_type_SWITCH_RELAY_10;
            case DeviceType.CAMERA:
                return R.string.device_type_CAMERA_14;
            case DeviceType.REMOTE:
                return R.string.device_type_REMOTE_16;
            case DeviceType.LOCK:
            case DeviceType.BLE_LOCK:
                return R.string.device_type_LOCK_21;
            case DeviceType.MAGNETIC:
            case DeviceType.MAGNETIC_WINDOW:
            case DeviceType.MAGNETIC_DRAWER:
            case DeviceType.MAGNETIC_OTHER:
                return R.string.device_type_MAGNETIC_46;
            case DeviceType.INFRARED_SENSOR:
                return R.string.device_type_INFRARED_SENSOR_26;
            case DeviceType.SMOKE_SENSOR:
                return R.string.device_type_SMOKE_SENSOR_27;
            case DeviceType.WATER_SENSOR:
                return R.string.device_type_WATER_SENSOR_54;
            case DeviceType.SOS_SENSOR:
                return R.string.device_type_SOS_SENSOR_56;
            case DeviceType.TEMPERATURE_SENSOR:
            case DeviceType.HUMIDITY_SENSOR:
            case DeviceType.AIR_PURITY_SENSOR:
            case DeviceType.FLAMMABLE_GAS:
            case DeviceType.CO_SENSOR:
            case DeviceType.LUMINANCE_SENSOR:
            case DeviceType.SENSOR_MODULE:
                return R.string.device_type_SENSOR;
            case DeviceType.VICENTER:
            case DeviceType.MINIHUB:
            case DeviceType.ALARM_HOST:
            case DeviceType.RF_HUB:
                return R.string.device_type_HUB;
            default:
                return R.string.device_type_DEVICE;
        }
    }

    /**
     * 设备图标
     *
     * @param securityStyle 安防列表里的样式
     */
    public static int getDeviceIcon(Device device, boolean securityStyle) {
        // A null device is looked up as type -1 instead of being dereferenced.
        return getDeviceIconByType(device == null ? -1 : device.getDeviceType());
    }

    /**
     * @param isOn 开启状态的图标
     */
    public static int getDeviceIcon(Device device, boolean securityStyle, boolean isOn) {
        // The lit icon applies only to lamps, outlets and relay switches that are on; other types,
        // or any device that is off, use the type icon.
        if (isOn && device != null && (device.getDeviceType() == DeviceType.LAMP
                || device.getDeviceType() == DeviceType.OUTLET || device.getDeviceType() == DeviceType.SWITCH_RELAY)) {
            return R.drawable.device_icon_on;
        }
        return getDeviceIcon(device, securityStyle);
    }

    private static int getDeviceIconByType(int deviceType) {
        // VICENTER and RF_HUB share the host icon; every type not listed uses the generic device
        // picture.
        switch (deviceType) {
            case DeviceType.VICENTER:
            case DeviceType.RF_HUB:
                return R.drawable.device_120_host;
            case DeviceType.MINIHUB:
                return R.drawable.device_120_mini_host;
            case DeviceType.ALARM_HOST:
                return R.drawable.device_120_alarm_host;
            case DeviceType.CAMERA:
                return R.drawable.device_500_yuntai;
            default:
                return R.drawable.pic_device;
        }
    }

    public static Drawable getDeviceDrawable(Device device, boolean securityStyle) {
        Context context = ViHomeApplication.getContext();
        // Resolved through the application context, so it works where no Activity is at hand.
        return context.getResources().getDrawable(getDeviceIcon(device, securityStyle));
    }

    /**
     * 消息列表里设备的图标
     */
    public static Drawable getPushDeviceDrawable(Device device) {
        return getDeviceDrawable(device, true);
    }

    public static int getSecurityRecordIconByType(int deviceType) {
        return getDeviceIconByType(deviceType);
    }

    /**
     * 联动输出里设备的图标
     */
    public static int getSensorDeviceIconResIdByDeviceType2UnsecurityVersion2(LinkageResult linkageResult) {
        // A null result is looked up as type -1.
        return getDeviceIconByType(linkageResult == null ? -1 : linkageResult.getDeviceType());
    }

    /**
     * 打开设备控制界面的Activity类名
     */
    public static String getControlActivityNameByDeviceType(Device device) {
        int deviceType = device == null ? -1 : device.getDeviceType();
        // Order matters: a device matching the VRV or infrared-remote check goes to that screen
        // before its device type is looked at, and every curtain type is caught before the switch.
        if (ProductManager.isVrvAc(device)) {
            // a VRV AC (an AC panel of the VRV model): the central AC screen
            return VrvControlActivity.class.getName();
        }
        if (ProductManager.isAlloneOrRfHubInfraredSunDevice(device)) {
            // a remote of an IR hub (TV, set-top box, fan...): its keys
            return RemoteControlActivity.class.getName();
        }
        if (DeviceUtil.isCurtain(deviceType)) {
            // every kind of curtain (percent, open/close/stop, RF/Allone ones)
            return CurtainCommonActivity.class.getName();
        }
        // Types not listed, lamps among them, open the single-light screen.
        switch (deviceType) {
            case DeviceType.OUTLET:
            case DeviceType.S20:
                return SocketStatusActivity.class.getName();
            case DeviceType.TEMPERATURE_SENSOR:
            case DeviceType.HUMIDITY_SENSOR:
                return TemperatureAndHumidityActivity.class.getName();
            case DeviceType.LUMINANCE_SENSOR:
                return LightSensorActivity.class.getName();
            case DeviceType.CAMERA:
                return CameraActivity.class.getName();
            case DeviceType.WATER_PURIFICATION:
                return WaterControlActivity.class.getName();
            case DeviceType.ALARM_HOST:
                return AlarmHostActivity.class.getName();
            case DeviceType.RF_HUB:
                return RfHubControlActivity.class.getName();
            case DeviceType.ALLONE:
                return MagicCubeActivity.class.getName();
            case DeviceType.DISTRIBUTION_BOX:
            case DeviceType.DISTRIBUTION_BOX_V2:
                return DistributionBoxActivity.class.getName();
            case DeviceType.FORMALIN_DETECTOR:
            case DeviceType.CO_DETECTOR:
                return CoFormalinStatusActivity.class.getName();
            default:
                return SingleLightActivity.class.getName();
        }
    }

    /**
     * 动作的显示名称
     */
    public static String getActionName(Context context, Action action) {
        // A missing action or empty command shows as not set rather than as a blank label.
        if (action == null || TextUtils.isEmpty(action.getCommand())) {
            return context.getString(R.string.action_not_set);
        }
        switch (action.getCommand()) {
            case "on":
                return context.getString(R.string.action_on);
            case "off":
                return context.getString(R.string.action_off);
            case "open":
                // a curtain's "open" carries where it goes in value1, named as its action screen
                // names it: 100 open, 0 close (type 109 the other way round), else its position
                Device device = DeviceDao.getInstance().getDevice(action.getDeviceId());
                // Reads the device from DeviceDao on each call. Example: value1 100 reads as open
                // for an ordinary curtain; for PRECENT_SCREEN openValue is 0, so 100 reads as
                // close, and 40 reads as the position text for either.
                int openValue = device != null && device.getDeviceType() == DeviceType.PRECENT_SCREEN ? 0 : 100;
                if (action.getValue1() == openValue) {
                    return context.getString(R.string.action_open);
                }
                return context.getString(action.getValue1() == 100 - openValue ? R.string.action_close : R.string.frequently_mode_position_tip2);
            case "close":
                return context.getString(R.string.action_close);
            case "stop":
                return context.getString(R.string.action_stop);
            case "move to level":
                // value2 is the level (up to 255), shown in percent as the light screens show it
                return context.getString(R.string.action_level, action.getValue2() * 100 / 255 + "%");
            case "unlock":
                return context.getString(R.string.action_unlock_door);
            case "inside security":
                return context.getString(R.string.action_inside_security);
            case "outside security":
                return context.getString(R.string.action_outside_security);
            case "cancel security":
                return context.getString(R.string.action_cancel_security);
            case "scene control":
                return context.getString(R.string.action_scene_control);
            default:
                // Unknown commands are shown as their raw command text.
                return action.getCommand();
        }
    }

    /**
     * 可绑定的动作：窗帘类为开、关、停，其他为开、关；keyName是显示名称
     */
    public static List<Action> getActionListByDeviceType(Device device, Action action, int bindActionType,
                                                         String familyId) {
        List<Action> actions = new ArrayList<>();
        if (device == null) {
            return actions;
        }
        Context context = ViHomeApplication.getContext();
        String deviceId = device.getDeviceId();
        String[] commands;
        // Curtain-like types, screens, push windows and rolling gates among them, get open, close
        // and stop; every other type gets on and off.
        switch (device.getDeviceType()) {
            case DeviceType.CURTAIN:
            case DeviceType.CURTAIN_PERCENT:
            case DeviceType.WINDOW_SHADES:
            case DeviceType.ROLLER_SHADES_PERCENT:
            case DeviceType.SCREEN:
            case DeviceType.PUSH_WINDOW:
            case DeviceType.ROLLING_GATE:
                commands = new String[]{"open", "close", "stop"};
                break;
            default:
                commands = new String[]{"on", "off"};
                break;
        }
        for (String command : commands) {
            // open carries 100 in value1, so getActionName labels it open for an ordinary curtain;
            // close, stop, on and off carry 0.
            int value1 = "open".equals(command) ? 100 : 0;
            Action item = new Action(deviceId, command, value1, 0, 0, 0, null);
            // For open, getActionName reads the device again through DeviceDao, so the label
            // follows the stored device type.
            item.setKeyName(getActionName(context, item));
            actions.add(item);
        }
        return actions;
    }
}
