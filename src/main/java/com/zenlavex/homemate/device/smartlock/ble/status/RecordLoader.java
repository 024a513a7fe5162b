/*
 * Runs paged server queries for one lock's status records and reports list states and results
 * through RecordLoaderCallback. Callers set the device, record type and refresh flag, then call
 * load() for records above the newest local one or loadMore() for older records the local store
 * lacks. Both go through request(), whose single reused StatusRecordRequest answers in onResult().
 * The isLoadMore flag is shared by both entry points and onResult(), so a result is read in the
 * mode of the most recent call. close() stops the pending query.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.StatusRecordRequest;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;

import java.util.List;

/**
 * 门锁某类记录的分页加载：load()向服务器要比本地最新一条更新的记录，loadMore()补本地缺失的较早记录。
 * 服务器返回的记录已写入数据库，结果总是从数据库按类型重新读出后回调。
 */
public class RecordLoader {

    /**
     * Used both as the query limit and as the threshold that decides whether more records remain.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Application context, so the loader keeps no activity alive.
     */
    private final Context mContext;

    private final RecordLoaderCallback mCallback;

    /**
     * Read once at construction; a later family switch is not seen by this loader.
     */
    private final String mFamilyId;

    /**
     * Created on the first request() and reused for every later query.
     */
    private StatusRecordRequest mStatusRecordRequest;

    private Device mDevice;

    private int mType;

    /**
     * 为true时每次查询结束都把数据库中的记录回调给界面
     */
    private boolean mRefresh;

    /**
     * Set by load() or loadMore() just before querying and read in onResult() to choose which list
     * states to report.
     */
    private boolean isLoadMore;

    public RecordLoader(Context context, RecordLoaderCallback callback) {
        mContext = context.getApplicationContext();
        mCallback = callback;
        mFamilyId = FamilyManager.getCurrentFamilyId();
    }

    public void setRefresh(boolean refresh) {
        mRefresh = refresh;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setDevice(Device device) {
        mDevice = device;
    }

    /**
     * 加载最新记录
     */
    public void load() {
        isLoadMore = false;
        // Without a device only the refresh-complete state is sent: no query runs and onLoadResult
        // is not called.
        if (mDevice == null) {
            MyLogger.kLog().w("device is null");
            mCallback.showViewState(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
            return;
        }
        // 最后一条记录可能是已删除的记录
        StatusRecord latest = StatusRecordDao.getInstance().selLatestStatusRecordWithDeletedByDeviceId(mFamilyId, mDevice);
        // -1 when nothing is stored locally; the value is passed as the lower bound, so the server
        // is asked only for records above it.
        int maxSequence = latest != null ? latest.getSequence() : -1;
        request(-1, maxSequence);
    }

    /**
     * 加载更早的记录：从本地缺失的最大序号开始
     */
    public void loadMore() {
        isLoadMore = true;
        if (mDevice == null) {
            MyLogger.kLog().w("device is null");
            mCallback.showViewState(PullListMaskController.ListViewState.LIST_REFRESH_MORE_COMPLETE);
            return;
        }
        // The highest missing local sequence becomes the upper bound of the query, with -1 as the
        // lower bound.
        int minSequence = StatusRecordDao.getInstance().getMaxLoseSequence(mFamilyId, mDevice.getDeviceId());
        request(minSequence, -1);
    }

    public void close() {
        if (mStatusRecordRequest != null) {
            mStatusRecordRequest.stopQueryRecord();
        }
    }

    private void request(int maxSequence, int minSequence) {
        if (mStatusRecordRequest == null) {
            // The anonymous subclass forwards every answer to onResult(), so one listener serves
            // both load() and loadMore().
            mStatusRecordRequest = new StatusRecordRequest(mContext) {
                @Override
                public void onStatusRecordRequestResult(int result, List<StatusRecord> statusRecords, int fromSequence) {
                    onResult(result, statusRecords, fromSequence);
                }
            };
        }
        mStatusRecordRequest.startStatusRecordRequest(mDevice.getUid(), mFamilyId,
                UserCache.getCurrentUserName(mContext), mDevice.getDeviceId(),
                maxSequence, minSequence, PAGE_SIZE);
    }

    private void onResult(int result, List<StatusRecord> statusRecords, int fromSequence) {
        // Computed before the success check so onLoadResult() receives it on failure too.
        boolean hasRecord = statusRecords != null && !statusRecords.isEmpty();
        if (result == ErrorCode.SUCCESS) {
            int size = statusRecords != null ? statusRecords.size() : 0;
            if (isLoadMore) {
                // A short page ends paging: 12 records (fewer than 20) report LIST_NO_MORE, a full
                // 20 report PULL_DOWN_LIST_HAS_MORE.
                mCallback.showViewState(size < PAGE_SIZE
                        ? PullListMaskController.ListViewState.LIST_NO_MORE
                        : PullListMaskController.ListViewState.PULL_DOWN_LIST_HAS_MORE);
            } else {
                // A refresh first ends the refresh state and enables loading more, and may then
                // override that with LIST_NO_MORE below.
                mCallback.showViewState(PullListMaskController.ListViewState.LIST_REFRESH_MORE_COMPLETE);
                mCallback.showViewState(PullListMaskController.ListViewState.PULL_DOWN_LIST_HAS_MORE);
                // 不足一页且最后一条的序号小于一页时，已没有更早的记录
                if (size > 0 && size < PAGE_SIZE && statusRecords.get(size - 1).getSequence() < PAGE_SIZE) {
                    mCallback.showViewState(PullListMaskController.ListViewState.LIST_NO_MORE);
                } else if (size == 0 && fromSequence < PAGE_SIZE) {
                    mCallback.showViewState(PullListMaskController.ListViewState.LIST_NO_MORE);
                }
            }
            // Only with refresh on are the device's records re-read from the database, filtered by
            // mType, and handed to the callback.
            if (mRefresh) {
                mCallback.onRecordsLoaded(StatusRecordDao.getInstance().queryRecords(mFamilyId, mDevice, -1, mType));
            }
        } else {
            // On failure the complete state of whichever mode ran is sent, and the error code is
            // shown as a toast.
            mCallback.showViewState(isLoadMore
                    ? PullListMaskController.ListViewState.LIST_REFRESH_MORE_COMPLETE
                    : PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
            ToastUtil.toastError(result);
        }
        // Always sent last, after any state and record callbacks, on success and failure alike.
        mCallback.onLoadResult(result, hasRecord);
    }
}
