package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.ControlCallback;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * Sends a device control (cmd 15) and gives its answer event, success or not, to the callback:
 * an infrared code (frequency and pulses) or an air conditioner order with its values.
 */
public class ControlSender {
    private static final String ORDER_IR = "ir control";

    private static class Sender extends BaseRequest {
        private final ControlCallback mCallback;

        Sender(ControlCallback callback) {
            cmd = 15;
            mCallback = callback;
        }

        void send(Command command) {
            doRequestAsync(mContext, this, command);
        }

        @Override
        protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
            if (mCallback != null) {
                mCallback.onResultReturn(baseEvent);
            }
        }

        @Override
        protected void onMainThreadFailResult(BaseEvent baseEvent) {
            if (mCallback != null) {
                mCallback.onResultReturn(baseEvent);
            }
        }
    }

    /**
     * Sends an infrared code; needResponse asks the device to answer.
     */
    public static void send(String uid, String deviceId, int freq, int pulseNum, String pulseData,
                            boolean needResponse, ControlCallback callback) {
        String userName = UserCache.getCurrentUserName(ViHomeApplication.getAppContext());
        int qos = needResponse ? 1 : 0;
        Command command = CmdManager.controlDeviceCmd(ViHomeApplication.getAppContext(), uid, userName, deviceId,
                ORDER_IR, 0, 0, 0, 0, 0, qos, qos, freq, pulseNum, pulseData);
        new Sender(callback).send(command);
    }

    /**
     * Sends an air conditioner order: on/off, mode, fan speed and temperature as value1 to value4.
     */
    public static void sendControl(String userName, String uid, String deviceId, String order, int onOff,
                                   int modeType, int windLevel, int temperature, ControlCallback callback) {
        Command command = CmdManager.controlDeviceCmd(ViHomeApplication.getAppContext(), uid, userName, deviceId,
                order, onOff, modeType, windLevel, temperature, 0, 1, 1, 0, 0, "");
        new Sender(callback).send(command);
    }
}
