/*
 * Sends a brightness command for one device and hands the reply to the subclass through
 * onBrightnessControlResult. startBrightnessControl builds the command and starts the async
 * request. The reply arrives as a BrightnessControlEvent on the main thread. A timeout or other
 * async failure is posted as the same event type carrying the error code, so both paths end in the
 * one handler. stopBrightnessControl unregisters from events and stops the request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.BrightnessControlEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 亮度调整.
 */
public abstract class BrightnessControl extends BaseRequest {
    private static final String TAG = BrightnessControl.class.getSimpleName();
    private Context mContext;

    public BrightnessControl(Context context) {
        mContext = context;
    }

    /**
     * Start brightness control.
     *
     * @param uid
     * @param userName
     * @param deviceId
     * @param brightness
     * @param delayTime
     */
    public void startBrightnessControl(String uid, String userName, String deviceId, int brightness, int delayTime) {
        Command command = CmdManager.brightnessControlCmd(mContext, uid, userName, deviceId, brightness, delayTime);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Stop request brightness control.
     */
    public void stopBrightnessControl() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * Only events whose serial passes needProcess and whose cmd is the brightness command are
     * handled, and the request for that serial is stopped after the subclass callback. Any other
     * event is only logged.
     */
    public void onEventMainThread(BrightnessControlEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_BRIGHTNESS_CONTROL) {
            int result = event.getResult();
            String uid = event.getUid();
            onBrightnessControlResult(result, uid, event);
            stopRequest(reSerial);
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        //同步超时处理
        EventBus.getDefault().post(new BrightnessControlEvent(Cmd.VIHOME_CMD_BRIGHTNESS_CONTROL, serial, uid, errorCode));
    }

    public abstract void onBrightnessControlResult(int result, String uid, BrightnessControlEvent event);
}
