package com.zenlavex.homemate.model.control;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * A {@link ControlDevice} with the colour light controls of the widget and music screens.
 */
public abstract class ControlCallback extends ControlDevice {

    public ControlCallback() {
        this(ViHomeApplication.getAppContext());
    }

    public ControlCallback(Context context) {
        super(context);
    }

    /**
     * Sends an RGBW order with its four values; qos 1 asks the device to answer.
     */
    public void controlRgbw(String uid, String deviceId, String order, int value1, int value2, int value3,
                            int value4, int delayMinute, int qos) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, order, value1, value2, value3, value4,
                delayMinute, qos == 1, qos, qos);
    }

    /**
     * Sets brightness, colour temperature and effect of a colourful light on the LAN.
     */
    public void controlLanColorfulLight(String uid, String deviceId, int brightness, int colorTemperature,
                                        int effectType, int qos) {
        String userName = UserCache.getCurrentUserName(mContext);
        startControlDevice(userName, uid, deviceId, "color control", 0, brightness, colorTemperature, effectType,
                0, qos == 1, qos, qos);
    }
}
