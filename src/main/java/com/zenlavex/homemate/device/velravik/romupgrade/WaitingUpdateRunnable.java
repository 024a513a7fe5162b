/*
 * After the upload, waits for the device to report the new ROM version, with mUpdateTime in
 * milliseconds as the limit. A single-thread scheduler ticks every second, adding 1000 to
 * mCurrentTime and reporting WAITING_FOR_UPDATE progress, or an UPDATE_TIMEOUT failure once the
 * limit is reached. Meanwhile run polls the platform session about once a second for the device's
 * current version, and a match with newestRomVersion ends the wait with UPDATE_SUCCESS. The two
 * threads coordinate only through the state field, which run checks before and after each poll, so
 * a reply that arrives after the timeout does not also report success. Test mode hands off to
 * TestUpdateHelper.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.velravik.video.sdk.platform.entity.RomCheckInfo;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.result.CheckDeviceRomVersionResult;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo.RomUpdateState;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 设备升级 内部小类 -> 等待时间
 */
public class WaitingUpdateRunnable extends TaskHandler {

    /**
     * Elapsed wait in milliseconds. Only the tick advances it.
     */
    private long mCurrentTime;
    /**
     * Must be assigned before run. With 0, the very first tick already times out.
     */
    public long mUpdateTime;

    private ScheduledExecutorService mService;

    public RomUpdateState state;

    /**
     * 计算需要等待的时间
     */
    private Runnable mWaitTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // For example, with mUpdateTime at 180000, ticks report 1000 through 179000 as
            // progress, and the 180th tick, which reaches 180000, reports the timeout.
            mCurrentTime = mCurrentTime + 1000;
            // Fires on the first tick that reaches or passes mUpdateTime.
            if (mCurrentTime >= mUpdateTime) {
                state = RomUpdateState.UPDATE_TIMEOUT;
                RomUpdateException timeout = new RomUpdateException(-1);
                callOnFail(state, timeout);
                // Stops further ticks, so the timeout failure is reported only once.
                mService.shutdown();
            } else {
                state = RomUpdateState.WAITING_FOR_UPDATE;
                callOnProgress(state, mCurrentTime, mUpdateTime);
            }
        }
    };

    public WaitingUpdateRunnable(RomUpdateTaskOption info, ARomUpdateCallback callback) {
        super(info, callback);
    }

    @Override
    public void run() {
        if (!isTestData) {
            //初始化为等待升级
            state = RomUpdateState.WAITING_FOR_UPDATE;
            callOnProgress(state, mCurrentTime, mUpdateTime);

            //开始倒计时 并请求升级状态
            mService = Executors.newSingleThreadScheduledExecutor();
            // The first tick comes after one second. Ticks run on the scheduler thread, alongside
            // the polling loop below.
            mService.scheduleAtFixedRate(mWaitTimeRunnable, 1000, 1000, TimeUnit.MILLISECONDS);

            while (true) {
                if (RomUpdateState.UPDATE_TIMEOUT == state) {
                    break;
                }

                // Blocking platform query for this device's current ROM version.
                CheckDeviceRomVersionResult deviceRomVersionResult = Session.getSession().checkDeviceRomVersion(100, Arrays.asList(mTaskOption.deviceId), 1, 1);
                List<RomCheckInfo> romCheckInfoList = deviceRomVersionResult.getRomCheckInfoList();
                // A null or empty list is not an error: the loop sleeps and asks again.
                if (romCheckInfoList != null && !romCheckInfoList.isEmpty() && romCheckInfoList.get(0) != null) {
                    if (RomUpdateState.UPDATE_TIMEOUT == state) {//这里可能会出现timeout之后才返回
                        break;
                    }
                    RomCheckInfo romCheckInfo = romCheckInfoList.get(0);
                    Log.i("TaskHandler", "WaitingUpdateRunnable option_devID :" + mTaskOption.deviceId + " / romCheckInfo_devID : " + romCheckInfo.getDeviceId());
                    Log.i("TaskHandler", "WaitingUpdateRunnable option_newestRomVersion : " + mTaskOption.newestRomVersion + " / romCheckInfo_getCurrentRomVersion : " + romCheckInfo.getCurrentRomVersion());

                    // Both the device id and the version must match. TextUtils.equals treats two
                    // nulls as equal.
                    if (TextUtils.equals(mTaskOption.deviceId, romCheckInfo.getDeviceId()) && TextUtils.equals(mTaskOption.newestRomVersion, romCheckInfo.getCurrentRomVersion())) {
                        if (RomUpdateState.UPDATE_TIMEOUT == state) {
                            break;
                        }
                        // Stops the countdown before reporting success, so no timeout can follow
                        // it.
                        mService.shutdown();
                        state = RomUpdateState.UPDATE_SUCCESS;
                        callOnSuccess(state);
                        break;
                    }
                }
                if (RomUpdateState.UPDATE_TIMEOUT == state) {
                    break;
                }
                // Poll interval: one second plus however long the query took.
                SystemClock.sleep(1000);
            }
            // Also reached on the timeout exits. Shutting down an executor that is already shut
            // down has no further effect.
            mService.shutdown();
        } else {//for test
            TestUpdateHelper helper = new TestUpdateHelper();
            helper.test(this);
        }
    }

    @Override
    public void cancel() {

    }
}
