/*
 * Fetches an access token for a family through a single lazily made instance and keeps a
 * successful token in shared preferences before notifying the listener. A matching reply stops the
 * request and unregisters the instance, so one call to getVelravikAccessToken handles one reply. A
 * failure is posted to the event bus with the same command constant the handler checks, so it
 * follows the same route to the listener.
 */
package com.zenlavex.homemate.model.velravik;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.event.velravik.VelravikGetTokenEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * Description:获取大拿accesstoken请求
 */
public class VelravikGetTokenModel extends BaseRequest{

    private static VelravikGetTokenModel instance;
    public static VelravikGetTokenModel getInstance() {
        if (instance == null) {
            instance = new VelravikGetTokenModel();
        }
        return instance;
    }

    private VelravikGetTokenModel(){

    }

    /**
     * Requests a Velravik access token for the given family using the code; the reply arrives as a
     * VelravikGetTokenEvent with command 148.
     */
    public void getVelravikAccessToken(String familyId,String code){
        // The familyId passed here is not stored on this object.
        Command command = CmdManager.getVelravikAccessToken(mContext,familyId,code);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(VelravikGetTokenEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_GET_DANA_TOKEN) {
            // No isUpdateData check is made, so the first reply with a matching serial and command
            // ends the request.
            stopRequest(reSerial);
            unregisterEvent(this);

            if (event.isSuccess()) {
                MyLogger.wlog().d(event.getVelravikGetTokenBean());
                VelravikGetTokenBean velravikGetTokenBean = event.getVelravikGetTokenBean();
                // The token is stored under the family current at reply time, not the familyId
                // given to the request; if the current family changes in between, the two differ.
                String familyId = FamilyManager.getCurrentFamilyId();
                VelravikSharePreference.setVelravikAccessTokenByFamilyId(mContext,velravikGetTokenBean,familyId);
            }

            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // The event carries a null bean, so the success branch must not run for it; it depends on
        // isSuccess being false for the given error code.
        EventBus.getDefault().post(new VelravikGetTokenEvent(Cmd.VIHOME_CMD_GET_DANA_TOKEN, serial, errorCode, null));
    }

}
