/*
 * Changes the home name, which is stored on the gateway record, through an async command and
 * writes it to the local gateway on success. startModifyHomeName keeps the requested name for
 * onEventMainThread. That handler looks up the gateway by the uid carried in the reply event, not
 * by the uid given to startModifyHomeName. Subclasses get the result through
 * onModifyHomeNameResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ModifyHomeNameEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 修改家名(网关名称)
 */
public abstract class ModifyHomeName extends BaseRequest {

    private static final String TAG = ModifyHomeName.class.getSimpleName();
    private String homeName;
    private Context mContext;

    public ModifyHomeName(Context context) {
        mContext = context;
    }


    public void startModifyHomeName(String userName, String uid, String homeName) {
        this.homeName = homeName;
        Command command = CmdManager.modifyHomeNameCmd(mContext, uid, userName, homeName);
        doRequestAsync(mContext, this, command);
    }


    public final void onEventMainThread(ModifyHomeNameEvent event) {
        long reSerial = event.getSerial();
        // Both the serial and the command code must match, otherwise the event is only logged.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_MN) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                String uid = event.getUid();
                // A reply without a uid is dropped after the request is stopped: neither the local
                // update nor the callbacks run.
                if (!StringUtil.isEmpty(uid)) {
                    if (event.getResult() == ErrorCode.SUCCESS) {
                        GatewayDao gatewayDao = GatewayDao.getInstance();
                        Gateway gateway = gatewayDao.selGatewayByUid(uid);
                        // If the gateway is unknown locally, nothing is written, but the callbacks
                        // still run.
                        if (gateway != null) {
                            gateway.setHomeName(homeName);
                            gatewayDao.updGateway(gateway);
                        }
                    }
                    onModifyHomeNameResult(uid, reSerial, event.getResult());
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(event);
                    }
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public abstract void onModifyHomeNameResult(String uid, long serial, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Posts a ModifyHomeNameEvent with the uid and error code so the main-thread handler runs;
        // if that uid is empty, the handler skips the callbacks as above.
        EventBus.getDefault().post(new ModifyHomeNameEvent(uid, 11,
                serial, errorCode));
    }
}
