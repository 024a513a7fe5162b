/*
 * Sends an unbind command for a device uid and, when the matching DeviceUnbindEvent arrives on the
 * main thread, removes that device's local data. unBind stores the context and sends the command
 * through doRequestAsync. onEventMainThread acts only on events whose serial passes needProcess
 * and whose cmd is VIHOME_CMD_DUB. It stops the request and unregisters before doing anything
 * else. On success it deletes the device's records and clears its gateway entry for the current
 * family. Every accepted event then reaches the overridable onUnbindResult hook. An async failure
 * is posted to the EventBus as a DeviceUnbindEvent carrying its uid, serial and error code.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeviceUnbindEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 删除设备
 *
 */
public class DeviceUnbind extends BaseRequest {


    private static final String TAG = DeviceUnbind.class.getSimpleName();
    /**
     * Set by unBind and read in onEventMainThread, so unBind must run first or clearGateway
     * receives a null context.
     */
    private Context mContext;

    public void unBind(Context context, String uid) {
        mContext = context;
        Command command = CmdManager.deviceUnbindCmd(context, uid);
        MyLogger.commLog().d("unBind()-command:" + command);
        doRequestAsync(context, this, command);
    }

    /**
     * 接收到删除设备的事件
     *
     * @param event
     */
    public final void onEventMainThread(DeviceUnbindEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == Cmd.VIHOME_CMD_DUB) {
            stopRequest();
            unregisterEvent(this);
            String uid = event.getUid();
            int result = event.getResult();
            if (result == ErrorCode.SUCCESS) {//删除成功
                DeviceDao deviceDao = DeviceDao.getInstance();
                if (uid != null) {
                    // The uid is matched against the extAddr column. Lock authorisations and
                    // status records are deleted only for a BLE lock, and before the device row
                    // itself is removed.
                    Device device = deviceDao.getDeviceByColumn("extAddr", uid);
                    if (ProductManager.isBLELock(device)) {
                        AuthUnlockDao.getInstance().delAuthUnlock(device.getDeviceId(), false);
                        StatusRecordDao.getInstance().delStatusRecordByDeviceId(device.getDeviceId());
                    }
                    deviceDao.delDeviceByUid(uid);
                }

                GatewayTool.clearGateway(mContext, FamilyManager.getCurrentFamilyId(), uid);
            }
            onUnbindResult(event.getUid(), reSerial, event.getResult());
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }


    public void onUnbindResult(String uid, long serial, int result) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        EventBus.getDefault().post(new DeviceUnbindEvent(uid, 72, serial,
                errorCode));
    }

}
