/*
 * Tracks firmware upgrade records per device for one user and starts background upgrade tasks for
 * them. The constructor loads the user's records from RomUpdateDao into an in-memory list.
 * romUpdate finds or creates the record for a device, saves it, and hands it to TaskManager unless
 * a task for that record is still in the pool. RomUpdateCallback wraps the caller's callback: each
 * worker event first updates and saves the record, then is re-posted to the caller through the
 * Handler. stopAllRomUpdate cancels every task handle and empties the list.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.velravik.video.sdk.platform.entity.RomCheckInfo;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo.RomUpdateState;

import java.util.List;

/**
 * 设备固件升级管理类
 */

public class RomUpdateManager {

    private static final String TAG = "RomUpdateManager";
    private Context mContext;

    private RomUpdateDao mUpdateDao;

    private List<RomUpdateInfo> mRomUpdateInfoList; //固件更新列表
    private String mUserId;
    private String mDownloadFildDir;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the manager, so
     * posted callbacks run on that thread; on a thread without a Looper the constructor throws.
     */
    private Handler mMainThreadHandler = new Handler();

    public RomUpdateManager(Context context, String userId, String downloadFileDir) {
        mContext = context;
        mUpdateDao = new RomUpdateDao(mContext);
        mUserId = userId;
        // Records are read from storage only here; after that, the list is the working copy and
        // each change is mirrored to the DAO.
        mRomUpdateInfoList = mUpdateDao.findAll(mUserId);
        mUpdateDao = new RomUpdateDao(mContext);

        mDownloadFildDir = downloadFileDir;
    }

    /**
     * 启动固件升级
     *
     * @param info     设备信息
     * @param callback 升级回调
     * @return 如果设备已成功升级到最新版本则返回 false, 否则返回true
     */
    public boolean romUpdate(RomCheckInfo info, ARomUpdateCallback callback) {
        RomUpdateInfo romUpdateInfo = null;
        // Linear scan by device id where the first match wins, so any later record with the same
        // id is never reached.
        for (RomUpdateInfo item : mRomUpdateInfoList) {
            if (TextUtils.equals(item.deviceId, info.getDeviceId())) {
                romUpdateInfo = item;
                // Returns false only when the stored current version equals the newest one and the
                // last state is UPDATE_SUCCESS. For example, newest "1.2" with currentRomVersion
                // "1.2" but state DOWNLOAD_FAIL still starts an upgrade.
                if (TextUtils.equals(info.getNewestRomVersion(), romUpdateInfo.currentRomVersion) && romUpdateInfo.romUpdateState == RomUpdateState.UPDATE_SUCCESS) {
                    return false;
                }
                break;
            }
        }
        // A device seen for the first time gets a new record appended to the cached list; a known
        // device's record is refreshed from the check result instead.
        if (romUpdateInfo == null) {
            romUpdateInfo = new RomUpdateInfo(mUserId, info);
            mRomUpdateInfoList.add(romUpdateInfo);
        } else {
            romUpdateInfo.updateInfo(info);
        }
        // Saved before any task starts, so the record is in storage before the worker's callbacks
        // save it again.
        mUpdateDao.saveOrUpdate(romUpdateInfo);
        // When the record's existing task is still in the single-thread pool, no new task is
        // started and true is still returned; the callback passed to this call is then not
        // attached to the running task.
        if (!TaskManager.contains(romUpdateInfo)) {
            romUpdateInfo.handler = TaskManager.romUpdate(mDownloadFildDir, romUpdateInfo, new RomUpdateCallback(romUpdateInfo, callback));
        }
        return true;
    }

    /**
     * 结束所有的升级
     */
    public void stopAllRomUpdate() {
        // Cancels each record's task handle, then empties the cache; the DAO is not touched here,
        // so a later manager for the same user loads the records again.
        if (mRomUpdateInfoList != null) {
            for (RomUpdateInfo romUpdateInfo : mRomUpdateInfoList) {
                if (romUpdateInfo.handler != null) {
                    romUpdateInfo.handler.cancel();
                }
            }
            mRomUpdateInfoList.clear();//list clear
        }
    }

    /**
     * 更据设备ID获取RomUpdateInfo信息
     */
    public RomUpdateInfo getRomUpdateInfoByDeviceId(String deviceId) {
        // Returns the cached record, or null when this user has no record for the device.
        for (RomUpdateInfo romUpdateInfo : mRomUpdateInfoList) {
            if (TextUtils.equals(deviceId, romUpdateInfo.deviceId)) {
                return romUpdateInfo;
            }
        }
        return null;
    }

    /**
     * 固件升级回调
     * 用来刷新升级信息至数据库
     */
    public class RomUpdateCallback extends ARomUpdateCallback {
        private RomUpdateInfo mRomUpdateInfo;
        private ARomUpdateCallback mBaseCallback;

        public RomUpdateCallback(RomUpdateInfo RomUpdateInfo, ARomUpdateCallback callback) {
            this.mRomUpdateInfo = RomUpdateInfo;
            this.mBaseCallback = callback;
        }

        public ARomUpdateCallback getBaseCallback() {
            return mBaseCallback;
        }

        public void setBaseCallback(ARomUpdateCallback baseCallback) {
            this.mBaseCallback = baseCallback;
        }

        @Override
        public Object getUserTag() {
            // The user tag lives on the wrapped callback; with no wrapped callback, reads give
            // null and writes are dropped.
            return mBaseCallback != null ? mBaseCallback.getUserTag() : null;
        }

        @Override
        public void setUserTag(Object userTag) {
            if (mBaseCallback != null) {
                mBaseCallback.setUserTag(userTag);
            }
        }

        @Override
        public void onSuccess(final String objectKey, final RomUpdateState state) {
            Log.v(TAG, "onSuccess: STATE = " + state + " ; objectKey = " + objectKey);
            mRomUpdateInfo.romUpdateState = state;
            // Only UPDATE_SUCCESS promotes newestRomVersion to currentRomVersion and clears
            // hasUpdate, while other success states such as DOWNLOAD_COMPLETE just record the
            // state; this promotion is what makes a later romUpdate for the same version return
            // false.
            if (RomUpdateState.UPDATE_SUCCESS == state) {
                mRomUpdateInfo.currentRomVersion = mRomUpdateInfo.newestRomVersion;
                mRomUpdateInfo.hasUpdate = false;
            }
            mUpdateDao.saveOrUpdate(mRomUpdateInfo);
            if (mBaseCallback != null) {
                // 回调在子线程，不能直接调用原始的UI回调
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseCallback.onSuccess(objectKey, state);
                    }
                });
            }
        }

        @Override
        public void onProgress(final String objectKey, final RomUpdateState state, final long byteCount, final long totalSize) {
            Log.i(TAG, "onProgress: STATE = " + state + " ; objectKey = " + objectKey + " ; byteCount = " + byteCount + " ; totalSize = " + totalSize);
            // Storage is written only when the state changes, not on every progress tick; progress
            // and totalProgress are kept in memory only.
            if (mRomUpdateInfo.romUpdateState != state) {
                mRomUpdateInfo.romUpdateState = state;
                mUpdateDao.saveOrUpdate(mRomUpdateInfo);
            }
            mRomUpdateInfo.progress = byteCount;
            mRomUpdateInfo.totalProgress = totalSize;
            if (mBaseCallback != null) {
                // 回调在子线程，不能直接调用原始的UI回调
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseCallback.onProgress(objectKey, state, byteCount, totalSize);
                    }
                });
            }
        }

        @Override
        public void onFailure(final String objectKey, final RomUpdateState state, final RomUpdateException ex) {
            Log.d(TAG, "onFailure: STATE = " + state + " ; objectKey = " + objectKey + "; ERROR CODE = " + ex.getErrorCode());
            // Failure saves the new state but leaves currentRomVersion unchanged, so the next
            // romUpdate call starts another attempt.
            mRomUpdateInfo.romUpdateState = state;
            mUpdateDao.saveOrUpdate(mRomUpdateInfo);
            if (mBaseCallback != null) {
                // 回调在子线程，不能直接调用原始的UI回调
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseCallback.onFailure(objectKey, state, ex);
                    }
                });
            }
        }
    }
}
