/*
 * Simulates an upload. test takes the step's semaphore permit and reports WAITING_FOR_UPLOAD. A
 * new thread then reports 30 steps of 1000 out of 30000 every half second, sets a 6000 ms wait
 * time, reports UPLOAD_COMPLETE and releases the permit.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import android.os.SystemClock;

import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo.RomUpdateState;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 固件上传模拟数据
 */
public class TestUploadHelper implements Runnable {
    UpdateRunnable mUpdateRunnable;

    public void test(UpdateRunnable updateRunnable) {
        mUpdateRunnable = updateRunnable;
        try {
            // Holding the permit makes RomUpdateRunnable's acquire block until the background
            // thread has set the state and wait time and released the permit.
            updateRunnable.mSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        updateRunnable.state = RomUpdateState.WAITING_FOR_UPLOAD;
        updateRunnable.callOnProgress(updateRunnable.state, 0, 0);
        new Thread(this).start();
    }

    @Override
    public void run() {
        int length = 30000;
        int currentLength = 0;
        int progress = 1000;

        while (currentLength < length) {
            currentLength += progress;
            mUpdateRunnable.state = RomUpdateState.UPLOAD_ING;
            mUpdateRunnable.callOnProgress(mUpdateRunnable.state, currentLength, length);
            SystemClock.sleep(500);
        }
        // Set before the release, so the runnable waiting on the permit reads 6000 for the wait
        // step.
        mUpdateRunnable.mUpdateTime = 6000;
        mUpdateRunnable.state = RomUpdateState.UPLOAD_COMPLETE;
        mUpdateRunnable.callOnSuccess(mUpdateRunnable.state);
        mUpdateRunnable.mSemaphore.release();
    }
}
