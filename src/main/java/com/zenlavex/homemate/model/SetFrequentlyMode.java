/*
 * Sends an edit of a frequently used mode to the server with a remote-only config. On a matching
 * success reply, it rewrites the stored row with the name, command and first value that were sent,
 * plus the reply's update time. The fields hold one pending edit between setFrequentlyMode and
 * onEventMainThread, so a second call before the reply replaces it. A local failure posts a reply
 * event with the error result.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.SetFrequentlyModeEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/************
 * 设置常用编辑
 ***********/

public class SetFrequentlyMode extends BaseRequest {
    private final static String TAG = SetFrequentlyMode.class.getSimpleName();
    /**
     * The id, name, order and value1 from the last setFrequentlyMode call are applied locally only
     * after success; value2 to value4 are sent but not kept.
     */
    private String frequentlyModeId;

    private String name;

    private String order;

    private int value1;

    private FrequentlyModeDao frequentlyModeDao;

    public void setFrequentlyMode(String userName, String uid, String frequentlyModeId, String name, String order,
                                  int value1, int value2, int value3, int value4) {
        this.frequentlyModeId = frequentlyModeId;
        this.name = name;
        this.order = order;
        this.value1 = value1;
        Command command = CmdManager.setFrequentlyMode(mContext, userName, uid, frequentlyModeId, name, order,
                value1, value2, value3, value4);
        // Replaces the command's default config with the one from
        // RequestConfig.getOnlyRemoteConfig.
        command.setRequestConfig(RequestConfig.getOnlyRemoteConfig());
        doRequestAsync(mContext, this, command);
    }

    public SetFrequentlyMode() {
        frequentlyModeDao = new FrequentlyModeDao();
    }

    public final void onEventMainThread(SetFrequentlyModeEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_SFM) {
            stopRequest();
            unregisterEvent(this);

            int result = event.getResult();
            if (result == ErrorCode.SUCCESS) {
                FrequentlyMode frequentlyMode = frequentlyModeDao.getFrequentlyMode(frequentlyModeId);
                // A mode missing from the local table is not created; only an existing row is
                // overwritten and written back through insertData.
                if (frequentlyMode != null) {
                    frequentlyMode.setFrequentlyModeId(frequentlyModeId);
                    frequentlyMode.setName(name);
                    frequentlyMode.setCommand(order);
                    frequentlyMode.setValue1(value1);
                    // The update time comes from the server reply, not from the local clock.
                    frequentlyMode.setUpdateTime(event.getUpdateTime());
                    frequentlyModeDao.insertData(frequentlyMode);
                }
            }
            // The listener is called for failed replies as well as successful ones.
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }


    public void onSetFrequentlyModeResult(String uid, long serial, int result) {
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Builds the event from the uid, failing serial and result, with a zero update time, and
        // posts it on the default bus.
        EventBus.getDefault().post(new SetFrequentlyModeEvent(uid, 104, serial, result, 0L));

    }
}
