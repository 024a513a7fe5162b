/*
 * Simulates waiting for a device to apply its firmware. A scheduled task adds 1000 ms to a counter
 * each second and reports WAITING_FOR_UPDATE, or UPDATE_TIMEOUT once the counter equals
 * mUpdateTime. Meanwhile test polls once a second and reports UPDATE_SUCCESS when its own 4000 ms
 * budget runs out, unless the timeout state is seen first.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import android.os.SystemClock;

import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo.RomUpdateState;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 从升级到成功的倒计时
 */
public class TestUpdateHelper {
    private WaitingUpdateRunnable mWaitingUpdateRunnable;
    private ScheduledExecutorService mService;
    private long mCurrentTime;
    public long mUpdateTime;
    private Runnable mWaitTimeRunnable = new Runnable() {
        @Override
        public void run() {
            mCurrentTime += 1000;
            // This is an equality test, so the timeout fires only when mUpdateTime is a whole
            // multiple of 1000. With 6000 it would come on the sixth tick, after test has already
            // reported success.
            if (mCurrentTime == mUpdateTime) {
                mWaitingUpdateRunnable.state = RomUpdateState.UPDATE_TIMEOUT;
                mWaitingUpdateRunnable.callOnFail(mWaitingUpdateRunnable.state, null);
                mService.shutdown();
            } else {
                mWaitingUpdateRunnable.state = RomUpdateState.WAITING_FOR_UPDATE;
                mWaitingUpdateRunnable.callOnProgress(mWaitingUpdateRunnable.state, mCurrentTime, mUpdateTime);
            }
        }
    };

    public void test(WaitingUpdateRunnable waitingUpdateRunnable) {
        mWaitingUpdateRunnable = waitingUpdateRunnable;
        mUpdateTime = mWaitingUpdateRunnable.mUpdateTime;

        mWaitingUpdateRunnable.state = RomUpdateState.WAITING_FOR_UPDATE;
        mWaitingUpdateRunnable.callOnProgress(mWaitingUpdateRunnable.state, mCurrentTime, mUpdateTime);
        mService = Executors.newSingleThreadScheduledExecutor();
        //scheduleAtFixedRate方法
        mService.scheduleAtFixedRate(mWaitTimeRunnable, 1000, 1000, TimeUnit.MILLISECONDS);//定时线程
        // The success branch is reached on the fifth one-second sleep, after time has gone 4000,
        // 3000, 2000, 1000, 0; by then the counter is about 5000.
        int time = 4000;
        while (RomUpdateState.UPDATE_TIMEOUT != mWaitingUpdateRunnable.state) {
            SystemClock.sleep(1000);
            if (time == 0) {
                mWaitingUpdateRunnable.state = RomUpdateState.UPDATE_SUCCESS;
                mWaitingUpdateRunnable.callOnSuccess(mWaitingUpdateRunnable.state);
                break;
            }
            time -= 1000;
        }
        //定时执行程序关闭。
        mService.shutdown();
    }
}
