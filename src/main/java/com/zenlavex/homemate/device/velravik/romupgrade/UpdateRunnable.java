/*
 * Uploads a ROM file to one device through DanaRomUpdate and reports each state to the callback
 * inherited from TaskHandler. run takes an optional semaphore permit, connects, and calls
 * prepareToUpdate. It then leaves the SDK to drive onProgress or onFailed. The ending paths
 * (finished upload, return code 9502, connect or prepare error, SDK failure) call release, which
 * idles and disconnects the SDK object and returns the permit. On success, mUpdateTime holds the
 * wait for the device upgrade in milliseconds. In test mode TestUploadHelper runs instead and no
 * permit is taken.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import com.velravik.video.jni.DanaRomUpdate;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo.RomUpdateState;
import com.zenlavex.homemate.util.MyLogger;

import java.util.concurrent.Semaphore;

/**
 * 设备升级 内部小类 -> 上传升级文件到设备
 */
public class UpdateRunnable extends TaskHandler implements DanaRomUpdate.OnDanaRomUpdateCallback {

    private DanaRomUpdate mRomUpdate;
    public long mUpdateTime;

    /**
     * When set, run holds one permit from the start until release, so the permit count bounds how
     * many uploads are in progress at once.
     */
    public Semaphore mSemaphore;

    /**
     * Last state handed to the callback.
     */
    public RomUpdateState state;

    public UpdateRunnable(RomUpdateTaskOption info, ARomUpdateCallback callback) {
        super(info, callback);
    }

    public void setSemaphore(Semaphore mSemaphore) {
        this.mSemaphore = mSemaphore;
    }

    private void acquireSemaphore() {
        if (mSemaphore != null)
            try {
                mSemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
    }

    private void releaseSemaphore() {
        if (mSemaphore != null)
            mSemaphore.release();
    }

    @Override
    public void run() {
        if (isTestData) {
            TestUploadHelper helper = new TestUploadHelper();
            helper.test(this);
        } else {
            //申请信号量
            acquireSemaphore();

            //初始化为等待上传
            state = RomUpdateState.WAITING_FOR_UPLOAD;
            callOnProgress(state, 0, 0);

            // Created fresh on each run and kept in a field, because onProgress and release need
            // it after run has returned.
            mRomUpdate = new DanaRomUpdate(RomUpdateService.mAppContext, mTaskOption.deviceId);
            mRomUpdate.setRomVersion(mTaskOption.newestRomVersion);
            mRomUpdate.setRomPath(mFilePath);
            mRomUpdate.setUpdateType(DanaRomUpdate.UpdateType.TYPE_FILE);
            mRomUpdate.setUrl("");
            // Registered before connect, so progress and failure from the SDK arrive at this
            // object's onProgress and onFailed.
            mRomUpdate.setOnDanaRomUpdateCallback(this);
            int connectCode = mRomUpdate.connect();
            //连接成功 则去检查设备是否符合升级的状态
            if (0 == connectCode) {
                // A return of zero means the upload has started. release is then deferred to
                // onProgress or onFailed, so on this path the connection and the permit stay held
                // after run returns.
                int prepareToUpdateCode = mRomUpdate.prepareToUpdate();

                //正常情况返回0 上传进度从onProgress中回来
                if (prepareToUpdateCode != 0) {
                    // With this code the upload is skipped: the device is asked for its update
                    // time right away, and UPLOAD_COMPLETE is reported just as after a finished
                    // upload.
                    if (9502 == prepareToUpdateCode) {
                        //该返回码下直接请求升级等待时间
                        handleWaitTime(mRomUpdate.requestUpdateTime());

                        release();
                    } else {
                        state = RomUpdateState.UPLOAD_ERROR;
                        RomUpdateException pe = new RomUpdateException(prepareToUpdateCode);
                        callOnFail(state, pe);

                        release();
                    }
                }
            } else {//升级连接失败的情况
                state = RomUpdateState.UPLOAD_ERROR;
                RomUpdateException connectEx = new RomUpdateException(connectCode);
                callOnFail(state, connectEx);
                release();
            }
        }
    }

    @Override
    public void cancel() {

    }

    @Override
    public void onProgress(long currentSize, long totalSize) {
        state = RomUpdateState.UPLOAD_ING;
        callOnProgress(state, currentSize, totalSize);
        // Only the final callback ends the upload. For example, with 1048576 of 1048576 bytes it
        // requests the wait time, reports success and releases; every earlier call only reports
        // progress.
        if (currentSize == totalSize) {
            handleWaitTime(mRomUpdate.requestUpdateTime());
            release();
        }
    }

    @Override
    public void onFailed() {
        state = RomUpdateState.UPLOAD_FAIL;
        // The SDK gives no error code for this failure, so -1 is used.
        RomUpdateException uploadFail = new RomUpdateException(-1);
        callOnFail(state, uploadFail);
        release();
    }

    private void handleWaitTime(long updateWaitTime) {
        // The camera gives its update time in seconds; the wait step counts milliseconds.
        mUpdateTime = updateWaitTime * 1000;
        // For example, a reply of 120 gives 120000 ms. A reply of -1 first gives -1000 and is then
        // replaced by the 180000 ms default. Both branches report UPLOAD_COMPLETE.
        if (updateWaitTime != -1) {
            state = RomUpdateState.UPLOAD_COMPLETE;
            callOnSuccess(state);
        } else {
            mUpdateTime = 180000L;
            state = RomUpdateState.UPLOAD_COMPLETE;
            callOnSuccess(state);
        }
    }

    private void release() {
        if (mRomUpdate != null) {
            // Puts the SDK object back to idle before disconnecting. Every ending path passes
            // through here, which is where the semaphore permit is returned.
            mRomUpdate.setUpdateState(DanaRomUpdate.UpdateState.STATE_IDEL);
            mRomUpdate.disConnect();
        }

        //释放信号量
        releaseSemaphore();
    }
}
