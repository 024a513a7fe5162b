/*
 * Sends the cloud-service purchase command for one device channel through a single lazily made
 * instance and passes the matching reply to its listener. A reply whose serial and command match
 * ends the request and unregisters the instance, so each call to applyServiceAndBind handles one
 * reply. On success the response bean is logged before the listener runs.
 */
package com.zenlavex.homemate.model.velravik;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.velravik.VelravikApplyServiceEven;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * Description:大拿申请云服务请求
 */
public class VelravikApplyServiceModel extends BaseRequest {

    /**
     * Made on first getInstance call without locking, so callers share one instance and its
     * listener.
     */
    private static VelravikApplyServiceModel instance;
    public static VelravikApplyServiceModel getInstance() {
        if (instance == null) {
            instance = new VelravikApplyServiceModel();
        }
        return instance;
    }

    private VelravikApplyServiceModel(){

    }


    /**
     * Builds the cloud-service purchase command and sends it asynchronously; the reply arrives as
     * a VelravikApplyServiceEven.
     */
    public void applyServiceAndBind(int request_id,String velravik_uid,int time_len,String deviceId,int chan_id) {
        Command command = CmdManager.payVelravikCloudServer(mContext,request_id,velravik_uid,time_len,deviceId,chan_id);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(VelravikApplyServiceEven event) {
        long reSerial = event.getSerial();
        // Unlike the alarm requests, no isUpdateData check is made here; the first matching reply
        // ends the request.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_DANA_APPLY) {
            stopRequest(reSerial);
            // Unregistering here means later replies are not delivered until another request
            // registers the instance again.
            unregisterEvent(this);

            if (event.isSuccess()) {
                MyLogger.jLog().d(event.getVelravikApplyServiceResponeBean());
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // The failure goes onto the event bus rather than straight to the listener, so it reaches
        // the listener only through onEventMainThread and its serial and command checks.
        EventBus.getDefault().post(new VelravikApplyServiceEven(168, serial, errorCode, null));
    }
}
