/*
 * Runs one device upgrade as a sequence on the pool thread. It downloads the firmware when the
 * local file is missing or fails its MD5 check, then uploads it to the device, and after a
 * completed upload waits for the device's result. A one-permit semaphore is shared with the upload
 * step, which can hold it while work goes on elsewhere; run acquires it before reading the upload
 * state. cancel either drops the queued task or cancels each step.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo.RomUpdateState;
import com.zenlavex.homemate.util.MyLogger;

import java.util.concurrent.Semaphore;

/**
 * 固件升级工作者线程
 */

public class RomUpdateRunnable extends TaskHandler {
    private DownloadRunnable mDownLoadRunnable;
    private UpdateRunnable mUpdateRunnable;
    private WaitingUpdateRunnable mWaitUpdateRunnable;
    /**
     * With one permit, run's own acquire waits while the upload step holds it.
     */
    private Semaphore mUploadSemaphore = new Semaphore(1);//初始化令牌个数为1

    public RomUpdateRunnable(RomUpdateTaskOption taskOption, ARomUpdateCallback callback) {
        super(taskOption, callback);
    }

    @Override
    public void run() {
        // The steps are created only when run starts, so cancel must cope with them still being
        // null.
        mDownLoadRunnable = new DownloadRunnable(mTaskOption, mCallback);
        mUpdateRunnable = new UpdateRunnable(mTaskOption, mCallback);
        mWaitUpdateRunnable = new WaitingUpdateRunnable(mTaskOption, mCallback);
        // Because of short-circuit evaluation, the MD5 is read only when the file exists.
        if (!checkFirmwareExist() || !checkFirmwareMd5()) {
            mDownLoadRunnable.run();//下载
            // An upload follows only a download that ends in DOWNLOAD_COMPLETE; otherwise nothing
            // holds the permit and the acquire below returns at once.
            if (RomUpdateState.DOWNLOAD_COMPLETE == mDownLoadRunnable.state) {
                mUpdateRunnable.mSemaphore = mUploadSemaphore;
                mUpdateRunnable.run();//上传
            }
        } else {
            mUpdateRunnable.mSemaphore = mUploadSemaphore;
            mUpdateRunnable.run();//上传
        }
        try {
            // Waits for the upload step to give the permit back; this method acquires it but does
            // not release it.
            mUploadSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        if (RomUpdateState.UPLOAD_COMPLETE == mUpdateRunnable.state) {
            // Passes the wait time reported by the upload to the wait step before it starts.
            mWaitUpdateRunnable.mUpdateTime = mUpdateRunnable.mUpdateTime;//更新等待 time
            mWaitUpdateRunnable.run();
        }
    }

    /**
     * 执行，将当前 runnable 任务放入到线程池
     */
    public void execute() {
        ThreadManager.getSingleThreadPool().execute(this);
    }

    /**
     * 取消任务
     */
    @Override
    public void cancel() {
        // When the pool reports the task removed, listeners get state NONE with zero progress;
        // otherwise each step that has been created is cancelled in turn.
        boolean isSuccess = ThreadManager.getSingleThreadPool().cancel(this);
        if (isSuccess) {
            callOnProgress(RomUpdateState.NONE, 0, 0);
        } else {
            if (mDownLoadRunnable != null) {
                mDownLoadRunnable.cancel();
            }
            if (mUpdateRunnable != null) {
                mUpdateRunnable.cancel();
            }
            if (mWaitUpdateRunnable != null) {
                mWaitUpdateRunnable.cancel();
            }
        }
    }
}
