/*
 * Builds the default Action that a scene or binding uses for a device. The variant that takes a
 * status reads the device's current values and, per device type, picks a command and values that
 * restate the current state, or reverse it when the bind type is an opposite action. Without a
 * status it falls back to the status-free variant, which returns fixed per-type defaults or null.
 * A device whose id equals the current family id is treated as a security target and gets an
 * empty-command action before any type logic runs. isMulAction flags the types counted as
 * multi-action devices.
 */
package com.zenlavex.homemate.util;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Acpanel;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.BindActionType;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.family.FamilyManager;

/**
 * 绑定工具类
 */
public class BindTool {
    private static final String TAG = BindTool.class.getSimpleName();

    /**
     * 判断设备类型是否是多头设备
     *
     * @param deviceType
     * @return true为多头设备，否则false
     */
    public static boolean isMulAction(int deviceType) {
        boolean isMul = false;
        // Only TV, AC, SPEAKER_BOX, STB and SELF_DEFINE_IR return true; every other type,
        // including unknown values, falls out of the switch as false.
        switch (deviceType) {
            case DeviceType.TV:
            case DeviceType.AC:
            case DeviceType.SPEAKER_BOX:
            case DeviceType.STB:
            case DeviceType.SELF_DEFINE_IR:
                isMul = true;
                break;
        }
        return isMul;
    }

    /**
     * 获取设备的默认操作状态
     *
     * @param device         设备信息
     * @param status         设备状态, 可为null
     * @param bindActionType 绑定动作类型
     * @return 设备操作状态
     */
    public static Action getDefaultAction(Device device, DeviceStatus status, int bindActionType) {

        // A null device returns null before anything else, so callers must handle a null Action.
        if (device == null) {
            return null;
        }
        // The security check runs before the status is read, so a matching device gets the
        // empty-command action whatever its status or bind type.
        if (isSecurity(device.getDeviceId())) {
            return getDefaultSecurityAction(device.getDeviceId());
        }
        String modelId = device.getModel();
        Action action = null;

        String command = null;
        // -1 marks a value that was not read; it survives only when status is null, and then all
        // four values are dropped below because the status-free default is used instead.
        int value1 = -1;
        int value2 = -1;
        int value3 = -1;
        int value4 = -1;

        if (status != null) {
            MyLogger.commLog().d("getDefaultAction()-deviceStatus:" + status);
            value1 = status.getValue1();
            value2 = status.getValue2();
            value3 = status.getValue3();
            value4 = status.getValue4();
        } else {
            MyLogger.commLog().e("getDefaultAction()-deviceStatus is null.");
        }

        int deviceType = device.getDeviceType();

        // With an opposite bind type each case produces the reverse of the current state;
        // otherwise it restates the current state. Types with no case, or branches that set
        // nothing, leave command null, and that null is still written into the Action when a
        // status exists.
        switch (deviceType) {
            case DeviceType.DIMMER:
                // Here value1 1 means off. Opposite on an off dimmer turns it on through move to
                // level with value1 0, raising a non-positive value2 to 128; opposite on an on
                // dimmer sends off. Example: value1 1, value2 0 gives move to level, 0, 128.
                command = "move to level";
                if (BindActionType.isOppositeAction(bindActionType)) {
                    if (value1 == 1) {
                        value1 = 0;
                        if (value2 <= 0) {
                            value2 = 128;
                        }
                    } else {
                        command = "off";
                        value1 = 1;
                    }
                } else {
                    // Non-opposite keeps the state: an off dimmer stays off, and an on dimmer
                    // keeps move to level with value1 0 and its stored value2.
                    if (value1 == 1) {
                        command = "off";
                        value1 = 1;
                    } else if (value2 == 255) {
                        value1 = 0;
                    } else {
                        value1 = 0;
                    }
                }
                break;
            case DeviceType.LAMP:
            case DeviceType.OUTLET:
            case DeviceType.SWITCH_RELAY:
            case DeviceType.S20:
            case DeviceType.COCO:
            case DeviceType.DISTRIBUTION_BOX:
            case DeviceType.SINGLE_FIRE_SWITCH:
            case DeviceType.DISTRIBUTION_BOX_V2:
                // For these on/off types value1 0 is on and 1 is off. Example: opposite with
                // value1 0 yields off with value1 1; non-opposite with value1 0 yields on with
                // value1 0.
                if (BindActionType.isOppositeAction(bindActionType)) {
                    if (value1 == 0) {
                        command = "off";
                        value1 = 1;
                    } else {
                        command = "on";
                        value1 = 0;
                    }
                } else {
                    if (value1 == 0) {
                        command = "on";
                        value1 = 0;
                    } else {
                        command = "off";
                        value1 = 1;
                    }
                }
                break;
            case DeviceType.SCREEN:
                // SCREEN treats only value1 100 as open, so a position of 50 counts as closed:
                // opposite then gives open 100 and non-opposite gives close 0.
                if (BindActionType.isOppositeAction(bindActionType)) {
                    if (value1 == 100) {
                        command = "close";
                        value1 = 0;
                    } else {
                        command = "open";
                        value1 = 100;
                    }
                } else {
                    if (value1 == 100) {
                        command = "open";
                        value1 = 100;
                    } else {
                        command = "close";
                        value1 = 0;
                    }
                }
                break;
            case DeviceType.CURTAIN_PERCENT:
                // RF child curtains send rf control with a fixed value1 and stop here.
                if (ProductManager.isRFSonDevice(device)) {
                    command = "rf control";
                    value1 = 380000;
                    break;
                }
                // 非RF子设备按百分比设备处理
            case DeviceType.WINDOW_SHADES:
            case DeviceType.ROLLER_SHADES_PERCENT:
            case DeviceType.PRECENT_PUSH_WINDOW:
            case DeviceType.PRECENT_ROLLING_GATE:
                // Values above 100 are clamped to 100, except 255, which is kept so the
                // non-opposite branch can map it to 0. Example: 130 becomes 100, while 255 stays
                // 255.
                if (value1 > 100 && value1 != 255) {
                    value1 = 100;
                }
                // Opposite: a fully closed device (0) opens to 100, and any other position is
                // driven to 0 using the open command. Non-opposite: 0 and 100 are restated, an
                // intermediate position keeps its percentage with open, and 255 becomes open 0.
                if (BindActionType.isOppositeAction(bindActionType)) {
                    if (value1 == 0) {
                        command = "open";
                        value1 = 100;
                    } else {
                        command = "open";
                        value1 = 0;
                    }
                } else {
                    if (value1 == 0) {
                        command = "close";
                        value1 = 0;
                    } else if (value1 == 100) {
                        command = "open";
                        value1 = 100;
                    } else {
                        command = "open";
                        if (value1 == 255) {
                            value1 = 0;
                        }
                    }
                }
                break;
            case DeviceType.AC:
                // AC gets ac control only for a non-RF device whose model id matches this exact
                // string; every other AC leaves command null.
                if (!ProductManager.isRFSonDevice(device) && !StringUtil.isEmpty(modelId)
                        && modelId.equals("81dc0561b6dc496781b6cf69971a96c8")) {
                    command = "ac control";
                }
                break;
            case DeviceType.CURTAIN:
            case DeviceType.PUSH_WINDOW:
            case DeviceType.ROLLING_GATE:
            case DeviceType.ROLLER_SHUTTERS:
                // RF child devices of these types send the same fixed rf control value as RF
                // percentage curtains.
                if (ProductManager.isRFSonDevice(device)) {
                    command = "rf control";
                    value1 = 380000;
                    break;
                }

                // Here value1 0 means closed. Opposite on a closed device opens to 100; on any
                // other position it drives to 0, using open for device type 4 and close for the
                // rest. Non-opposite restates closed as close 0 and anything else as open 100.
                if (BindActionType.isOppositeAction(bindActionType)) {
                    if (value1 == 0) {
                        command = "open";
                        value1 = 100;
                    } else {
                        if (4 == deviceType) {
                            command = "open";
                        } else {
                            command = "close";
                        }
                        value1 = 0;
                    }
                } else {
                    if (value1 == 0) {
                        command = "close";
                        value1 = 0;
                    } else {
                        command = "open";
                        value1 = 100;
                    }
                }
                break;
            case DeviceType.RGB:
                // Same shape as the dimmer: value1 1 is off, opposite on an off lamp turns it on
                // with color control and raises a non-positive value2 to 128, and non-opposite
                // keeps color control with the stored values.
                if (BindActionType.isOppositeAction(bindActionType)) {
                    if (value1 == 1) {
                        command = "color control";
                        value1 = 0;
                        if (value2 <= 0) {
                            value2 = 128;
                        }
                    } else {
                        command = "off";
                        value1 = 1;
                    }
                } else {
                    if (value1 == 1) {
                        command = "off";
                        value1 = 1;
                    } else {
                        command = "color control";
                        value1 = 0;
                    }
                }
                break;
            case DeviceType.AC_PANEL:
                // VRV air conditioners get no command here. For other panels the four values are
                // copied into an Acpanel, and on/off is read from bit 3 of value1, where 0 is
                // handled as off.
                if (!ProductManager.isVrvAc(device)) {
                    Acpanel acpanel = new Acpanel();
                    acpanel.setValue1(value1);
                    acpanel.setValue2(value2);
                    acpanel.setValue3(value3);
                    acpanel.setValue4(value4);
                    int onoff1 = ByteUtil.fromValue1getOnOffStatus(value1);
                    // Only the opposite branch takes value1 back from the Acpanel after setOnoff;
                    // the non-opposite branch keeps value1 as read and only picks the command.
                    if (BindActionType.isOppositeAction(bindActionType)) {
                        if (onoff1 == 0) {
                            command = "on";
                            acpanel.setOnoff(1);
                        } else {
                            command = "off";
                            acpanel.setOnoff(0);
                        }
                        value1 = acpanel.getValue1();
                    } else {
                        if (onoff1 == 0) {
                            command = "off";
                            acpanel.setOnoff(0);
                        } else {
                            command = "on";
                            acpanel.setOnoff(1);
                        }
                    }
                }
                break;
            case DeviceType.COLOR_TEMPERATURE_LAMP:
                // Colour-temperature lamps follow the RGB pattern; when an opposite bind turns
                // them on, non-positive value2 and value3 default to 128 and 154.
                if (BindActionType.isOppositeAction(bindActionType)) {
                    if (value1 == 1) {
                        command = "color temperature";
                        value1 = 0;
                        if (value2 <= 0) {
                            value2 = 128;
                        }
                        if (value3 <= 0) {
                            value3 = 154;
                        }
                    } else {
                        command = "off";
                        value1 = 1;
                    }
                } else {
                    if (value1 == 1) {
                        command = "off";
                        value1 = 1;
                    } else {
                        command = "color temperature";
                        value1 = 0;
                    }
                }
                break;
            case DeviceType.CLOTHE_SHORSE:
                // Only RF child clothes horses get a command; for the others it stays null.
                if (ProductManager.isRFSonDevice(device)) {
                    command = "rf control";
                    value1 = 381001;
                }
                break;
            case DeviceType.BACK_MUSIC:
                command = "hope play";
                break;
            // RF switches always get rf control, with value1 0 for the status variant and 2 for
            // the no-status variant, whatever the bind type.
            case DeviceType.RF_SWITCH_STATUS:
                command = "rf control";
                value1 = 0;
                break;
            case DeviceType.RF_SWITCH_NO_STATUS:
                command = "rf control";
                value1 = 2;
                break;
            case DeviceType.XINFENG_PANEL:
                command = "status control";
                // Non-opposite leaves value1 and value2 as read. Opposite toggles value1, so 0
                // becomes 1 and any non-zero value becomes 0. It then rebuilds value2 from the
                // fields decoded out of it, dividing alarm time by 100 and forcing operate mode to
                // 1.
                if (BindActionType.isOppositeAction(bindActionType)) {
                    if (value1 == 0) {
                        value1 = 1;
                    } else {
                        value1 = 0;
                    }
                    int cycleMode = XinFengLibUtil.getCycleMode(value2);//循环模式
                    int filterStatus = XinFengLibUtil.getFilterStatus(value2);//滤网状态
                    int alarmTime = XinFengLibUtil.getAlarmTime(value2);//报警时间
                    int windLevel = XinFengLibUtil.getWindLevel(value2);//风速
                    int operateMode = 1;//工作模式
                    value2 = MathUtil.getIntByBinaryString(alarmTime / 100, 8, 0, 2, filterStatus,
                            2, windLevel, 2, cycleMode, 1, operateMode, 1);
                }
                break;
            case DeviceType.PRECENT_SCREEN:
                // PRECENT_SCREEN clamps like the percentage shades but always uses open. Opposite
                // sends 0 when the position is 100 and 100 otherwise; non-opposite restates the
                // position, with 255 mapped to 0.
                if (value1 > 100 && value1 != 255) {
                    value1 = 100;
                }
                if (BindActionType.isOppositeAction(bindActionType)) {
                    if (value1 == 100) {
                        command = "open";
                        value1 = 0;
                    } else {
                        command = "open";
                        value1 = 100;
                    }
                } else {
                    if (value1 == 0) {
                        command = "open";
                        value1 = 0;
                    } else if (value1 == 100) {
                        command = "open";
                        value1 = 100;
                    } else {
                        command = "open";
                        if (value1 == 255) {
                            value1 = 0;
                        }
                    }
                }
                break;
            case DeviceType.YILIN_FLOOR_HEAT:
                if (BindActionType.isOppositeAction(bindActionType)) {
                    // Bit value 8 of value1 marks the heater as on. Example: value1 9 has that bit
                    // set, so opposite gives off with value1 0, and non-opposite keeps temperature
                    // setting with the values as read. When the bit is clear, opposite turns the
                    // heater on with value1 8 and value2 15.
                    if ((value1 & 8) == 8) {
                        command = "off";
                        value1 = 0;
                    } else {
                        command = "temperature setting";
                        value1 = 8;
                        value2 = 15;
                    }
                } else {
                    if ((value1 & 8) == 8) {
                        command = "temperature setting";
                    } else {
                        command = "off";
                        value1 = 0;
                    }
                }
                break;
            case DeviceType.ALARM_DEVICE:
                // Alarm devices always start the alarm, whatever the status values or bind type.
                command = "start alarm";
                break;

            default:
                break;
        }

        // With no status every choice above is dropped and the status-free default is returned,
        // which may be null. With a status the action is built from it, and then the computed
        // command and all four values overwrite its fields.
        if (status == null) {
            MyLogger.commLog().e("getDefaultAction()-获取不到设备状态，使用默认状态" + device);
            action = getDefaultAction(device);
        } else {
            action = Action.getAction(status);
            action.setCommand(command);
            action.setValue1(value1);
            action.setValue2(value2);
            action.setValue3(value3);
            action.setValue4(value4);
        }

        return action;
    }

    /**
     * 获取设备默认操作状态
     *
     * @param device 设备信息
     * @return 设备操作
     */
    public static Action getDefaultAction(Device device) {
        // Stays null when no case sets a command, and that null is what the caller receives.
        Action action = null;
        // device is dereferenced at once, so unlike the status-aware variant it must not be null;
        // values start at 0 here rather than -1.
        String deviceId = device.getDeviceId();
        if (isSecurity(deviceId)) {
            return getDefaultSecurityAction(deviceId);
        }
        int deviceType = device.getDeviceType();

        String modelId = device.getModel();
        String command = null;
        int value1 = 0;
        int value2 = 0;
        int value3 = 0;
        int value4 = 0;
        switch (deviceType) {

            case DeviceType.DIMMER:
                // Dimmers default to on (value1 0) at level 255.
                command = "move to level";

                value1 = 0;
                value2 = 255;
                break;

            case DeviceType.LAMP:
            case DeviceType.OUTLET:
            case DeviceType.SWITCH_RELAY:
            case DeviceType.DISTRIBUTION_BOX:
            case DeviceType.SINGLE_FIRE_SWITCH:
            case DeviceType.DISTRIBUTION_BOX_V2:
                // On/off types default to on, which is value1 0. S20 and COCO have no case here,
                // so they get null.
                command = "on";
                value1 = 0;
                break;

            case DeviceType.CURTAIN_PERCENT:
                // RF child curtains use the same fixed rf control value as in the status-aware
                // variant; other percentage curtains fall through to open at 100.
                if (ProductManager.isRFSonDevice(device)) {
                    command = "rf control";
                    value1 = 380000;
                    break;
                }
                // 非RF子设备默认打开
            case DeviceType.SCREEN:
            case DeviceType.CURTAIN:
            case DeviceType.ROLLER_SHADES_PERCENT:
            case DeviceType.PUSH_WINDOW:
            case DeviceType.PRECENT_SCREEN:
            case DeviceType.PRECENT_PUSH_WINDOW:
            case DeviceType.PRECENT_ROLLING_GATE:
                command = "open";
                value1 = 100;
                break;

            case DeviceType.AC:
                // Unlike the status-aware variant, this AC check does not exclude RF child
                // devices.
                if (!StringUtil.isEmpty(modelId) && modelId.equals("81dc0561b6dc496781b6cf69971a96c8")) {
                    command = "ac control";
                }
                break;

            case DeviceType.RGB:
                // RGB defaults to on, with value2, value3 and value4 all at 255.
                command = "color control";

                value1 = 0;
                value2 = 255;
                value3 = 255;
                value4 = 255;
                break;

            case DeviceType.TEMPERATURE_SENSOR:
            case DeviceType.HUMIDITY_SENSOR:
            case DeviceType.AIR_PURITY_SENSOR:
            case DeviceType.FLAMMABLE_GAS:
            case DeviceType.INFRARED_SENSOR:
            case DeviceType.SMOKE_SENSOR:
            case DeviceType.PANALARM:
                // Sensor types get an alarm command with value1 0; they have no case in the
                // status-aware switch, where their command stays null.
                command = "alarm";
                value1 = 0;
                break;

            case DeviceType.AC_PANEL:
                // AC panels default to off with all values 0, with no VRV check.
                command = "off";
                break;

            case DeviceType.COLOR_TEMPERATURE_LAMP:
                // Colour-temperature lamps default to on with value2 255 and value3 154, the same
                // 154 used as a fallback in the status-aware variant.
                command = "color temperature";
                value1 = 0;
                value2 = 255;
                value3 = 154;
                break;

            case DeviceType.BACK_MUSIC:
                command = "hope play";
                break;

            case DeviceType.RF_SWITCH_STATUS:
                command = "rf control";
                value1 = 0;
                break;

            case DeviceType.RF_SWITCH_NO_STATUS:
                command = "rf control";
                value1 = 2;
                break;

            case DeviceType.XINFENG_PANEL:
                // XinFeng panels default to value1 0 and value2 5.
                command = "status control";
                value1 = 0;
                value2 = 5;
                break;

            case DeviceType.YILIN_FLOOR_HEAT:
                // Floor heating defaults to the same on state that the opposite branch of the
                // status-aware variant produces: value1 8, value2 15.
                command = "temperature setting";
                value1 = 8;
                value2 = 15;
                break;

            default:
                break;
        }

        // An Action is created only when a command was set. Device type 57 is addressed by its IR
        // device id and every other type by its device id.
        if (command != null) {
            if (57 == deviceType) {
                action = new Action(device.getIrDeviceId(), command, value1, value2, value3, value4, null);
            } else {
                action = new Action(device.getDeviceId(), command, value1, value2, value3, value4, null);
            }
        }
        return action;
    }

    /**
     * 安防设备默认操作
     *
     * @param deviceId 设备Id
     * @return 设备操作
     */
    private static Action getDefaultSecurityAction(String deviceId) {
        // Security actions carry an empty command, all-zero values and an empty last argument.
        return new Action(deviceId, "", 0, 0, 0, 0, "");
    }

    /**
     * 是否安防
     *
     * @param sceneBind 设备绑定数据
     * @return
     */
    public static boolean isSecurity(SceneBind sceneBind) {
        // A null SceneBind is never security; otherwise its device id goes through the string
        // check.
        return sceneBind != null && isSecurity(sceneBind.getDeviceId());
    }

    /**
     * 是否安防
     *
     * @param device 安防设备
     * @return
     */
    public static boolean isSecurity(Device device) {
        // A null Device is never security; otherwise its device id goes through the string check.
        return device != null && isSecurity(device.getDeviceId());
    }

    /**
     * 是否安防
     *
     * @param deviceId 设备Id 当前按家庭ID判定
     * @return
     */
    public static boolean isSecurity(String deviceId) {
        // An id counts as security only when it is non-empty and equal to the current family id; a
        // null or empty id is never security.
        return !TextUtils.isEmpty(deviceId) && FamilyManager.getCurrentFamilyId().equals(deviceId);
    }
}
