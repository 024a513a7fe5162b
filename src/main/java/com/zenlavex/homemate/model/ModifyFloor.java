/*
 * Renames a floor through an async command and mirrors the outcome in the local floor table.
 * startModifyFloor keeps the uid, name and floor id, and onEventMainThread uses them when the
 * matching ModifyFloorEvent arrives. A success renames the local floor, and DATA_NOT_EXIST removes
 * it. Subclasses receive the result through onModifyFloorResult, and stopModifyFloor cancels the
 * request and stops listening.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ModifyFloorEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 修改楼层
 */
public abstract class ModifyFloor extends BaseRequest{

    private static final String TAG = ModifyFloor.class.getSimpleName();
    private String uid;
    private String modifyFloorName;
    private String floorId;
    private Context mContext;

    public ModifyFloor(Context context) {
        mContext = context;
    }

    public void startModifyFloor(String userName, String uid, String floorId, String floorName) {
        this.uid = uid;
        this.modifyFloorName = floorName;
        this.floorId = floorId;
        // The uid is not part of the command; it is kept only so it can be passed back to
        // onModifyFloorResult.
        Command command = CmdManager.modifyFloorCmd(mContext, userName, floorId, floorName);
        doRequestAsync(mContext, this, command);
    }

    public void stopModifyFloor() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(ModifyFloorEvent event) {
        long reSerial = event.getSerial();
        // Both the serial and the command code must match; anything else is logged as a serial
        // mismatch.
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_MF) {
            unregisterEvent(this);
            if (!isUpdateData(reSerial, event.getResult())) {
                stopRequest(reSerial);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    FloorDao.getInstance().updateFloorNickName(modifyFloorName, floorId);
                } else if (event.getResult() == ErrorCode.DATA_NOT_EXIST) {//结果26时删除本地楼层
                    FloorDao.getInstance().delFloorByFloorId(floorId);
                }
                // Called for every result that gets past isUpdateData, after any local write.
                onModifyFloorResult(uid, reSerial, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
                MyLogger.kLog().w(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public abstract void onModifyFloorResult(String uid, long serial, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Posts a ModifyFloorEvent with the error code so the handler above reports it; the uid
        // given to onModifyFloorResult still comes from startModifyFloor.
        EventBus.getDefault().post(new ModifyFloorEvent(Cmd.VIHOME_CMD_MF, serial, errorCode, null));
    }
}
