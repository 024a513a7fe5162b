/*
 * Adds an infrared key to a device and stores the IR records returned. startAddIrKey saves the
 * uid, builds the command including rid and fid, and sends it asynchronously. On success the
 * AddIrKeyEvent may carry a DeviceIr and a KKIr record; each present one is inserted through its
 * own DAO before onAddIrKeyResult reports uid, serial and result. Send failures return as an
 * AddIrKeyEvent with both records null.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddIrKeyEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * @Description:添加红外键值.
 */
public abstract class AddIrKey extends BaseRequest {
    private static final String TAG = AddIrKey.class.getSimpleName();
    private Context mContext;
    /**
     * Uid of the last start call; the reply handler passes it to onAddIrKeyResult.
     */
    private String uid;

    public AddIrKey(Context context) {
        this.mContext = context;
    }

    /**
     * 添加红外键值
     *
     * @param uid
     * @param userName     用户账号
     * @param deviceId     设备码
     * @param keyName      键值名称
     * @param keyType      键类型
     * @param bindDeviceId 绑定的设备id
     * @param rid
     * @param fid
     */
    public void startAddIrKey(String uid, String userName, String deviceId, String keyName, int keyType, String bindDeviceId, int rid,int fid) {
        this.uid = uid;
        Command addIrKeyCommand = CmdManager.addIrKey(mContext, uid, userName, deviceId, keyName, keyType, bindDeviceId, rid,fid);
        doRequestAsync(mContext, this, addIrKeyCommand);
    }


    /**
     * 添加红外键值.
     */
    public final void onEventMainThread(AddIrKeyEvent event) {
        final long reSerial = event.getSerial();
        // Accepts only VIHOME_CMD_AIK replies whose serial needProcess accepts; others are logged.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_AIK) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    final DeviceIr deviceIr = event.getDeviceIr();
                    final KKIr kkIr = event.getKkIr();
                    // The two records are checked separately, so a missing DeviceIr does not stop
                    // the KKIr from being stored, and the reverse.
                    if (deviceIr != null) {
                        DeviceIrDao.getInstance().insertData(deviceIr);
                    }
                    if (kkIr != null) {
                        KKIrDao.getInstance().insertData(kkIr);
                    }
                }
                onAddIrKeyResult(uid, reSerial, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String cmdUid, long reSerial, int exception) {
        // An exception code of 322 is replaced by 299 before posting; the event carries no IR
        // records.
        if (exception == 322) {
            exception = 299;
        }
        EventBus.getDefault().post(new AddIrKeyEvent(Cmd.VIHOME_CMD_AIK, reSerial, exception, null, null));
    }

    /**
     * 添加红外键值回调.
     *
     * @param uid
     * @param reSerial
     * @param reManager
     */
    public abstract void onAddIrKeyResult(String uid, long reSerial, int reManager);
}
