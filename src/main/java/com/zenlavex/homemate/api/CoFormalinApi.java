/*
 * Instance methods that send alarm-level, brightness, alarm-mute and clear-arm requests for a
 * detector device. Each uses a fresh request object built on the application context. Each adapts
 * the request's result callback to a DataListener, forwarding the event with null data. The
 * adapter is installed before the request starts, so the reply has a listener to reach.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.BrightnessControlEvent;
import com.zenlavex.homemate.model.BrightnessControl;
import com.zenlavex.homemate.model.ClearArmRequest;
import com.zenlavex.homemate.model.detector.AlarmLevelSet;
import com.zenlavex.homemate.model.detector.AlarmMuteSet;

/**
 * 甲醛仪面板控制
 */

public class CoFormalinApi {

    /**
     * Read from the application once when the class loads; every request object here is built with
     * it.
     */
    protected static final Context context = ViHomeApplication.getAppContext();


    public void setArmLevel(String userName, String uid, String deviceId, int ArmLevel, int sort, BaseResultListener.DataListener listener) {
        AlarmLevelSet alarmTemperature = new AlarmLevelSet(context);
        alarmTemperature.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (listener != null) {
                    // No payload is extracted from the reply, so callers read the outcome from the
                    // event itself. A null listener simply drops it.
                    listener.onResultReturn(event, null);
                }
            }
        });
        alarmTemperature.startAlarmLevelSet(userName, uid, deviceId, ArmLevel, sort);

    }

    /**
     * Takes uid before userName, the reverse of setArmLevel and setAlarmMute, and passes them on
     * in that order.
     */
    public void setLight(String uid, String userName, String deviceId, int value, int sort, BaseResultListener.DataListener listener) {
        // Unlike the other methods, the reply arrives through an overridden callback on an
        // anonymous subclass rather than through setEventDataListener. The result code and uid it
        // receives are not forwarded.
        BrightnessControl mBrightnessControl = new BrightnessControl(context) {
            @Override
            public void onBrightnessControlResult(int result, String uid, BrightnessControlEvent event) {
                if (listener != null) {
                    listener.onResultReturn(event, null);
                }
            }
        };
        mBrightnessControl.startBrightnessControl(uid, userName, deviceId, value, sort);

    }

    public void setAlarmMute(String userName, String uid, String deviceId, int alarmMute, int sort, BaseResultListener.DataListener listener) {
        AlarmMuteSet alarmMuteSet = new AlarmMuteSet(context);
        alarmMuteSet.setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (listener != null) {
                    listener.onResultReturn(event, null);
                }
            }
        });
        alarmMuteSet.startAlarmMuteSet(userName, uid, deviceId, alarmMute, sort);

    }

    /**
     * 清除布防，解除报警
     *
     * @param uid
     * @param deviceId
     * @param listener
     */
    public void clearArm(String uid, String deviceId, int sort, BaseResultListener.DataListener listener) {
        // No user name is taken or sent here, unlike setArmLevel and setAlarmMute.
        ClearArmRequest clearArmRequest = new ClearArmRequest(context);
        clearArmRequest.setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (listener != null) {
                    listener.onResultReturn(event, null);
                }
            }
        });
        clearArmRequest.clearArm(uid, deviceId, sort);
    }
}
