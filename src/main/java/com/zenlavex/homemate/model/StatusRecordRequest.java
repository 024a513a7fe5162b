/*
 * Fetches a device's status history in pages and saves each page to the local store. A forward
 * query, meaning maxSequence above 0 and minSequence -1, records its serial, page size and highest
 * sequence in the refresh fields. When the reply to that serial is a full page with a higher
 * sequence, the next page is requested from that sequence and the result callback is held back.
 * Only the last reply of such a chain, or any non-chained reply, reaches the listener and
 * onStatusRecordRequestResult. The refresh fields are volatile and updated under the object lock,
 * because the caller's thread and the main-thread handler both touch them.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.data.Cmd;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.StatusRecordEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 接收历史记录请求结果.(查询传感器状态历史记录)
 * 需要发送的指令:CmdManager.statusRecordCmd(mContext, uid, familyId,userName, deviceId, maxSequence, minSequence, readCount);
 * 参数:
 * minSequence,(-1表示查询maxSequence后的readCount条数据,否则查询maxSequence到对应的minSequence)
 * readCount是每次查询的数据条数
 */
public abstract class StatusRecordRequest extends BaseRequest {
    private Context mContext;
    private String mFamilyId;
    private String mUid;
    private String mDeviceId;
    /**
     * A value of -1 in all three refresh fields means no forward query is being followed.
     */
    private volatile long mRefreshSerial = -1;
    private volatile int mRefreshDataCount = -1;
    private volatile int mRefreshMaxSequence = -1;
    /**
     * Kept from the latest call and passed back to onStatusRecordRequestResult, so a chained
     * follow-up request overwrites it with -1.
     */
    private int minSequence;

    public StatusRecordRequest(Context context) {
        // context must not be null; only its application context is kept.
        mContext = context.getApplicationContext();
    }

    public void startStatusRecordRequest(String uid, String familyId, String userName, String deviceId, int maxSequence, int minSequence, int readCount) {
        MyLogger.commLog().i("startStatusRecordRequest():maxSequence=" + maxSequence + ",minSequence" + minSequence);
        mDeviceId = deviceId;
        mFamilyId = familyId;
        mUid = uid;
        this.minSequence = minSequence;
        Command command = CmdManager.statusRecordCmd(mContext, uid, familyId,
                userName, deviceId, maxSequence, minSequence, readCount);

        synchronized (this) {
            // Example: maxSequence 100, minSequence -1 and readCount 20 arm the chain with this
            // command's serial, count 20 and max 100. Any other combination, such as minSequence
            // 50 or maxSequence 0, clears the fields so no follow-up is made.
            if (maxSequence > 0 && minSequence == -1) {
                mRefreshSerial = command.getSerial();
                mRefreshDataCount = readCount;
                mRefreshMaxSequence = maxSequence;
            } else {
                mRefreshSerial = -1;
                mRefreshDataCount = -1;
                mRefreshMaxSequence = -1;
            }
        }
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(StatusRecordEvent event) {
        MyLogger.commLog().i("onEventMainThread():data=" + event.statusRecordList);
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == Cmd.VIHOME_CMD_STATUS_RECORD) {
            // stopRequest runs before the result is checked, so failed replies also end the
            // pending request.
            stopRequest(event.getSerial());
            boolean needMore = false;
            int result = event.getResult();
            if (result == ErrorCode.SUCCESS
                    && event.statusRecordList != null) {
                List<StatusRecord> dataList = event.statusRecordList;
                StatusRecordDao statusRecordDao = StatusRecordDao.getInstance();
                statusRecordDao.updateStatusRecord(dataList);
                synchronized (this) {
                    // 返回了一整页新数据时继续请求后面的记录
                    if (serial == mRefreshSerial && dataList.size() >= mRefreshDataCount) {
                        int maxSequence = mRefreshMaxSequence;
                        for (StatusRecord statusRecord : dataList) {
                            maxSequence = Math.max(statusRecord.getSequence(), maxSequence);
                        }
                        if (maxSequence > mRefreshMaxSequence) {
                            mRefreshMaxSequence = maxSequence;
                            needMore = true;
                            // The nested synchronized block in startStatusRecordRequest takes the
                            // same lock again, which Java allows, and it re-arms the refresh
                            // fields with the new serial before this handler returns.
                            startStatusRecordRequest(mUid, mFamilyId, UserCache.getCurrentUserName(mContext), mDeviceId, mRefreshMaxSequence, -1, mRefreshDataCount);
                        }
                    }
                }
            }
            // When no follow-up was sent, the chain state is cleared and only this last page is
            // reported; earlier pages of a chain reach the caller only through the local store.
            if (!needMore) {
                mRefreshSerial = -1;
                mRefreshDataCount = -1;
                mRefreshMaxSequence = -1;
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
                onStatusRecordRequestResult(result, event.statusRecordList, minSequence);
            }
        }
    }

    /**
     * 停止查询历史记录结果
     */
    public void stopQueryRecord() {
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected void onAsyncException(String uid, long serial, int state) {
        // A failure is posted with a null list, so the handler skips the store update and the
        // callback receives null records.
        StatusRecordEvent event = new StatusRecordEvent(new BaseEvent(Cmd.VIHOME_CMD_STATUS_RECORD, serial, state), null);
        EventBus.getDefault().post(event);
    }

    public abstract void onStatusRecordRequestResult(int result, List<StatusRecord> statusRecordList, int minSequence);

    /**
     * 门锁记录页的查询：maxSequence/minSequence含义同startStatusRecordRequest。
     * The command has no record type: the server gives every record of the device, and the screen
     * picks its type from the local store. userId is the asking user; the command names the user by
     * the signed-in user name.
     */
    public void requestRecords(String uid, String userId, String familyId, String deviceId, int maxSequence,
                               int minSequence, int readCount, int type) {
        startStatusRecordRequest(uid, familyId, UserCache.getCurrentUserName(mContext), deviceId, maxSequence,
                minSequence, readCount);
    }
}
