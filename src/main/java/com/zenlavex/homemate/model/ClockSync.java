/*
 * Sends a gateway a clock sync command carrying time zone, DST flag and time, and on success
 * writes the time zone and DST to the local gateway row. Each request's serial is recorded with
 * its uid in mSerialToUids. Replies and timeouts both arrive as ClockSyncEvent on the main thread.
 * timeZone and DST are single fields overwritten by each startCLockSync, so the values saved on
 * success are those of the latest call.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ClockSyncEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 与网关时钟同步.
 *
 */
public class ClockSync extends BaseRequest {
    private static final String TAG = ClockSync.class.getSimpleName();
    private Context mContext;
    /**
     * Maps each request serial to its gateway uid; an entry is removed only when the reply for
     * that serial carries a non-empty uid.
     */
    private Map<Long, String> mSerialToUids = new HashMap<>();
    private String timeZone;
    private int DST;

    public ClockSync(Context context) {
        mContext = context;
        mSerialToUids.clear();
    }

    public void startCLockSync(String uid, String userName, String timezone, int dst, int time) {
        this.timeZone = timezone;
        this.DST = dst;
        Command command = CmdManager.clockSynchronizationCmd(mContext, uid, userName, timezone, dst, time);
        long serial = command.getSerial();
        //添加到集合中
        mSerialToUids.put(serial, uid);

        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ClockSyncEvent event) {
        long reSerial = event.getSerial();
        String uid = event.getUid();
        if (needProcess(reSerial) //接受的Serial编号等于请求的Serial编号
                && event.getCmd() == Cmd.VIHOME_CMD_CS) {
            stopRequest(reSerial);
            //判断请求是否已经存在
            if (mSerialToUids.containsKey(reSerial)) {
                if (!StringUtil.isEmpty(uid)) {
                    onCLockSyncResult(uid, reSerial, event.getResult());
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(event);
                    }
                    mSerialToUids.remove(reSerial);
                }
            } else {
                onCLockSyncResult(uid, reSerial, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
            // The gateway is loaded by the uid from the reply; if no gateway row matches, there is
            // nothing to update.
            if (event.getResult() == ErrorCode.SUCCESS) {
                Gateway gateway = GatewayDao.getInstance().selGatewayByUid(uid);
                if (gateway != null) {
                    gateway.setTimeZone(timeZone);
                    gateway.setDst(DST);
                    GatewayDao.getInstance().updGateway(gateway);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * @param uid
     * @param serial 数据序列号
     * @param result
     */
    public void onCLockSyncResult(String uid, long serial, int result) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // The timeout event is built with cmd 47, the clock sync command its reply carries, so it
        // passes the cmd check in the handler.
        EventBus.getDefault().post(new ClockSyncEvent(Cmd.VIHOME_CMD_CS, serial, errorCode, uid));
    }
}
