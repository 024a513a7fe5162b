/*
 * Renames an infrared key on the gateway and, on success, updates the name in up to two local
 * stores: the DeviceIr record and the KKIr record. startModifyIrKey keeps the uid, the new name
 * and both ids in fields, which onEventMainThread reads when the matching ModifyIrKeyEvent
 * arrives. Either id may be null, and each store is touched only when its id is non-null.
 * Subclasses get the result through onModifyIrKeyResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ModifyIrKeyEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public abstract class ModifyIrKey extends BaseRequest {
    private Context mContext;
    private String mUid;
    private String mKeyName;
    private String mDeviceIrId;
    private String mKkIrId;

    public ModifyIrKey(Context context) {
        mContext = context;
    }

    /**
     * 修改红外码名称。keyName是要修改的按键名称
     *
     * @param userName  用户名
     * @param uid       网关的uid
     * @param deviceIrId 红外id
     * @param kkIrId 精简红外id
     * @param keyName   keyName
     */
    public void startModifyIrKey(String userName, String uid, String deviceIrId, String kkIrId, String keyName) {
        mUid = uid;
        mKeyName = keyName;
        mDeviceIrId = deviceIrId;
        mKkIrId = kkIrId;
        // Both ids go into the command; a caller that renames only one kind passes null for the
        // other.
        Command command = CmdManager.modifyIrKey(mContext, uid, userName, deviceIrId, kkIrId, keyName);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ModifyIrKeyEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_MIK) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    if (mDeviceIrId != null) {
                        // Only a record that exists locally is updated.
                        DeviceIr deviceIr = DeviceIrDao.getInstance().selDeviceIrByUidAndDeviceIrId(mDeviceIrId);
                        if (deviceIr != null) {
                            deviceIr.setKeyName(mKeyName);
                            // The edited record is saved back through insertData, not through a
                            // separate update call.
                            DeviceIrDao.getInstance().insertData(deviceIr);
                        }
                    }
                    if (mKkIrId != null) {
                        // The KKIr name is updated by id directly, without first reading the
                        // record.
                        KKIrDao.getInstance().updateKKIrName(mKkIrId, mKeyName);
                    }
                }
                // The uid reported back is the one given to startModifyIrKey, not one taken from
                // the event.
                onModifyIrKeyResult(mUid, reSerial, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public abstract void onModifyIrKeyResult(String uid, long serial, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // The error event carries no uid, so onModifyIrKeyResult still receives mUid.
        EventBus.getDefault().post(new ModifyIrKeyEvent(Cmd.VIHOME_CMD_MIK, serial, errorCode));
    }
}
