/*
 * Singleton that sends a clothes-horse countdown-setting command carrying lighting, sterilizing,
 * heat-drying and wind-drying times, and forwards the matching reply event to eventDataListener.
 */
package com.zenlavex.homemate.model.clotheshorse;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.clotheshorse.ClotheshorseTimeSetEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * @Description 衣架时间设置
 */

public class ClotheShorseTimeSet extends BaseRequest {

    private static final String TAG = ClotheShorseTimeSet.class.getSimpleName();

    /**
     * Created eagerly when the class loads; the constructor sets nothing, so commands use the
     * inherited mContext as it stands.
     */
    private static ClotheShorseTimeSet ourInstance = new ClotheShorseTimeSet();

    public static ClotheShorseTimeSet getInstance() {
        return ourInstance;
    }

    private ClotheShorseTimeSet() {

    }

    public void clotheShorseTimeSet(String userName, String uid, String deviceId,
                                    int lightingTime, int sterilizingTime, int heatDryingTime, int windDryingTime) {
        Command cmd = CmdManager.clotheShorseTimeSetCmd(mContext, userName, uid,
                deviceId, lightingTime, sterilizingTime, heatDryingTime, windDryingTime);
        doRequestAsync(mContext, this, cmd);
    }

    public final void onEventMainThread(ClotheshorseTimeSetEvent event) {
        long reSerial = event.getSerial();
        // Only a reply whose serial passes needProcess and whose command is the countdown setting
        // is handled: its serial is stopped, the object unregistered and the event forwarded,
        // while anything else is only logged.
        if (needProcess(reSerial) && event.getCmd() == Cmd.CLOTHESHORSE_CMD_COUNTDOWN_SETTING) {
            stopRequest(reSerial);
            unregisterEvent(this);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + "," +
                    "serial:" + mSerials);
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // Posts the error code for the given serial as a ClotheshorseTimeSetEvent, so failures
        // come back through onEventMainThread like replies.
        EventBus.getDefault().post(new ClotheshorseTimeSetEvent(uid, 101, serial, errorCode));
    }

}
