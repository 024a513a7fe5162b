/*
 * Simulates a download on a DownloadRunnable by reporting a waiting state, then stepped progress,
 * then the final state, with real sleeps that block the calling thread.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import android.os.SystemClock;

import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo.RomUpdateState;

/**
 * 固件上传线程下载辅助测试类
 */

public class TestDownloadHelper {

    public void test(DownloadRunnable downLoadRunnable) {
        downLoadRunnable.state = RomUpdateState.WAITING_FOR_DOWNLOAD;
        downLoadRunnable.callOnProgress(downLoadRunnable.state, 0, 0);
        SystemClock.sleep(1000);
        // Twenty steps of 1000 reach exactly 20000 after about ten seconds, so the loop ends with
        // currentLength equal to length and the success branch runs; a step that does not divide
        // length would overshoot and report DOWNLOAD_FAIL.
        int length = 20000;
        int currentLength = 0;
        int progress = 1000;
        downLoadRunnable.state = RomUpdateState.DOWNLOAD_ING;
        downLoadRunnable.callOnProgress(downLoadRunnable.state, 0, length);
        while (currentLength < length) {
            currentLength += progress;
            downLoadRunnable.state = RomUpdateState.DOWNLOAD_ING;
            downLoadRunnable.callOnProgress(downLoadRunnable.state, currentLength, length);
            SystemClock.sleep(500);
        }
        if (currentLength == length) {
            downLoadRunnable.state = RomUpdateState.DOWNLOAD_COMPLETE;
            downLoadRunnable.callOnSuccess(downLoadRunnable.state);
        } else {
            downLoadRunnable.state = RomUpdateState.DOWNLOAD_FAIL;
            downLoadRunnable.callOnFail(downLoadRunnable.state, null);
        }
    }
}
