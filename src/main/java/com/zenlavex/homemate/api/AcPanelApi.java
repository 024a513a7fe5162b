package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.util.ByteUtil;

/**
 * 空调面板控制
 *
 * @category com.zenlavex.homemate.api
 */
public class AcPanelApi extends ZenlavexApi {

    /**
     * Each call in this class builds its own instance, so every caller's listener receives the
     * reply to its own request.
     */
    private static ControlDevice newControlDevice() {
        return new ControlDevice(context) {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int errorCode) {
                //No used
            }
        };
    }

    /**
     * 空调控制电源
     *
     * @param userName    userName
     * @param uid         uid
     * @param device      ac/acPanel
     * @param isPowerOn   isOn
     * @param temperature value1
     * @param windLevel   value2
     * @param mode        value3
     * @param servalOne   value4
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void acPanelPowerOff(String userName, String uid, Device device,
                                       boolean isPowerOn,
                                       int temperature, int windLevel, int mode, int servalOne,
                                       BaseResultListener listener) {
        // A null device sends nothing and never calls the listener.
        if (device != null) {
            ControlDevice controlDevice = newControlDevice();
            controlDevice.setEventDataListener(listener);
            String control;
            // device type 5: air conditioner
            boolean isAcMode = device.getDeviceType() == DeviceType.AC;
            // Device type 5 always sends the generic "ac control" command. Other types get a
            // command named for the single setting they change.
            if (isAcMode) {
                control = "ac control";
            } else {
                if (isPowerOn) {
                    control = "on";
                } else {
                    control = "off";
                }
            }
            controlDevice.acControl(userName, uid,
                    device.getDeviceId(),
                    control,
                    temperature, windLevel, mode, servalOne);
        }
    }

    /**
     * 空调控制模式
     *
     * @param userName    userName
     * @param uid         uid
     * @param device      ac/acPanel
     * @param mModel      model
     * @param temperature value1
     * @param windLevel   value2
     * @param mode        value3
     * @param servalOne   value4
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void acPanelSetModel(String userName, String uid, Device device,
                                       int mModel, int temperature, int windLevel, int mode, int servalOne,
                                       BaseResultListener listener) {
        if (device != null) {
            ControlDevice controlDevice = newControlDevice();
            controlDevice.setEventDataListener(listener);
            String control;
            boolean isAcMode = device.getDeviceType() == DeviceType.AC;
            if (isAcMode) {
                control = "ac control";
            } else {
                control = "mode setting";
            }
            // The mode is packed into value1 with the current temperature field's other bits kept.
            // The other three values are sent as the caller gave them.
            temperature = ByteUtil.setModelToValue1(temperature, mModel);
            controlDevice.acControl(userName, uid,
                    device.getDeviceId(),
                    control,
                    temperature, windLevel, mode, servalOne);
        }
    }

    /**
     * 空调风力控制
     *
     * @param userName    userName
     * @param uid         uid
     * @param device      ac/acPanel
     * @param value       windLevel value
     * @param temperature value1
     * @param windLevel   value2
     * @param model       value3
     * @param servalOne   value4
     * @param listener
     * @see BaseResultListener
     * @see com.zenlavex.homemate.event.BaseEvent
     */
    public static void acPanelSetWindLevel(String userName, String uid, Device device,
                                           int value, int temperature, int windLevel, int model, int servalOne,
                                           BaseResultListener listener) {
        if (device != null) {
            ControlDevice controlDevice = newControlDevice();
            controlDevice.setEventDataListener(listener);
            String control;
            boolean isAcMode = device.getDeviceType() == DeviceType.AC;
            if (isAcMode) {
                control = "ac control";
            } else {
                control = "wind setting";
            }
            // The wind level is packed into value1 here too, not into value2, so value1 must hold
            // the device's current value1 state.
            temperature = ByteUtil.setWindLevelToValue1(temperature, value);
            controlDevice.acControl(userName, uid,
                    device.getDeviceId(),
                    control,
                    temperature, windLevel, model, servalOne);
        }
    }

    /**
     * 空调温度控制
     *
     * @param userName    userName
     * @param uid         uid
     * @param device      ac/acPanel
     * @param value       temperature value
     * @param temperature value1
     * @param windLevel   value2
     * @param model       value3
     * @param servalOne   value4
     * @param listener
     */
    public static void acPanelSetTemperature(String userName, String uid, Device device,
                                             int value, int temperature, int windLevel, int model, int servalOne,
                                             BaseResultListener listener) {

        if (device != null) {
            ControlDevice controlDevice = newControlDevice();
            controlDevice.setEventDataListener(listener);
            String control;
            boolean isAcMode = device.getDeviceType() == DeviceType.AC;
            if (isAcMode) {
                control = "ac control";
            } else {
                control = "temperature setting";
            }
            // temperature is sent as an offset from the device's minimum temperature
            int result;
            // Type 36 has a 10-degree floor and all others 16. For example, 26 degrees sends 16 on
            // type 36 and 10 otherwise. Values below the floor give a negative offset.
            if (device.getDeviceType() == DeviceType.AC_PANEL) {
                result = value - 10;
            } else {
                result = value - 16;
            }
            // The offset is packed into value2 and value1 is sent unchanged. This is the opposite
            // of the mode and wind setters.
            windLevel = ByteUtil.setTemperatureToValue2(windLevel, result);
            controlDevice.acControl(userName, uid,
                    device.getDeviceId(),
                    control,
                    temperature, windLevel, model, servalOne);
        }
    }

}
